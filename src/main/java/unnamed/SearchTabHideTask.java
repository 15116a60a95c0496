/*
 * Runnable posted by SearchTabTask that hides the group list, reaching the activity through the
 * task's TabCheckedChangeListener.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupMainActivity;

class SearchTabHideTask implements Runnable {

    final SearchTabTask owner;

    SearchTabHideTask(SearchTabTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        GroupMainActivity.getListView(this.owner.owner.activity).setVisibility(View.GONE);
    }
}
