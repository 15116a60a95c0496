/*
 * Runnable that gives the search field focus and then shows the soft keyboard for it via
 * AndroidUtil, using the activity from GroupMainActivity.getHostActivity.
 */
package unnamed;

import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.utils.AndroidUtil;

public class GroupMainRefocusTask implements Runnable {
    final GroupMainActivity activity;

    public GroupMainRefocusTask(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        GroupMainActivity.getSearchEditText(activity).requestFocus();
        AndroidUtil.showKeyboard(GroupMainActivity.getHostActivity(activity),
                GroupMainActivity.getSearchEditText(activity));
    }
}
