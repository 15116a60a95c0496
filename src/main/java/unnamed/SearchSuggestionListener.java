/*
 * Tag click handler that copies the tapped tag into the search field, puts the cursor at its end
 * and clicks the search button, so a tag runs the same search path as typed text.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMainActivity;

public class SearchSuggestionListener implements OnTagClickListener {
    final GroupMainActivity activity;

    public SearchSuggestionListener(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(View view, String text) {

        GroupMainActivity.getSearchEditText(activity).setText(text);
        GroupMainActivity.getSearchEditText(activity).setSelection(text.length());
        GroupMainActivity.getSearchButton(activity).performClick();
    }
}
