/*
 * Starts a group search at page 0 for the current search text.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.procotol.group.SearchGroup;

public class SearchButtonClickListener3 implements View.OnClickListener {

    final GroupMainActivity activity;

    public SearchButtonClickListener3(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {


        // The clear button and this button turn INVISIBLE and the loading bar shows, which also
        // makes SearchBoxClickListener ignore clicks until the bar is hidden again.
        GroupMainActivity.getClearButton(activity).setVisibility(View.INVISIBLE);
        GroupMainActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);

        v.setVisibility(View.INVISIBLE);

        GroupMainActivity.getListView(activity).setSelection(0);

        GroupMainActivity.onPageResult(activity, new SearchGroup(activity.getApplicationContext(), GroupMainActivity.getSearchEditText(activity).getText().toString(), 0));

    }
}
