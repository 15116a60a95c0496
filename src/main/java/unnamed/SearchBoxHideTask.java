/*
 * Runnable posted by SearchBoxClickListener that hides the group list, reaching the activity
 * through the listener's field.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMainActivity;

class SearchBoxHideTask implements Runnable {
    final SearchBoxClickListener parent;

    SearchBoxHideTask(SearchBoxClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        GroupMainActivity.getListView(parent.activity).setVisibility(View.GONE);
    }
}
