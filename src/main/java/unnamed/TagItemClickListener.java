/*
 * Opens the detail screen for a clicked tag search result. Type 0 results open as questions under
 * the qid extra; any other type opens as a share under baguaId.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.TagOfAllInfoListActivity;

public class TagItemClickListener implements AdapterView.OnItemClickListener {

    final TagOfAllInfoListActivity activity;

    public TagItemClickListener(TagOfAllInfoListActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position is shifted down by one to index the result list, so position 1
        // reads element 0.
        SearchResult result = (SearchResult) TagOfAllInfoListActivity.getResultList(activity).get(position - 1);

        if (result.type == 0) {

            Intent intent = new Intent(activity, QuestionDetailActivity.class);
            intent.putExtra("qid", result.id);
            activity.startActivity(intent);

        } else {

            Intent intent = new Intent(activity, ShareDetailActivity.class);
            intent.putExtra("baguaId", result.id);
            activity.startActivity(intent);

        }

    }

}
