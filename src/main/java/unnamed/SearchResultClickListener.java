/*
 * Opens the detail screen for a clicked search result. Type 0 goes to QuestionDetailActivity with
 * extra "qid"; any other type goes to ShareDetailActivity with "baguaId".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.SearchForAllActivity;
import com.galvalio.android.activity.ShareDetailActivity;

public class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchForAllActivity activity;

	public SearchResultClickListener(SearchForAllActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is one ahead of the results index, so position 1 reads results
		// entry 0.
		SearchResult bean = SearchForAllActivity.getResults(activity).get(position - 1);
		if (bean.type == 0) {
			Intent intent = new Intent(activity,
					QuestionDetailActivity.class);
			intent.putExtra("qid", bean.id);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity,
					ShareDetailActivity.class);
			intent.putExtra("baguaId", bean.id);
			activity.startActivity(intent);
		}
	}
}
