/*
 * Runnable that shows the soft keyboard for an edit field of the group info activity.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.utils.AndroidUtil;

public class GroupInfoShowKeyboardRunnable implements Runnable {
	
	final GroupInfoActivity activity;
	final EditText input;
	
	public GroupInfoShowKeyboardRunnable(GroupInfoActivity groupInfoActivity, EditText et) {
		activity = groupInfoActivity;
		input = et;
		
	}

	@Override
	public void run() {
		
		// As a Runnable, it can be posted to run later rather than straight away.
		AndroidUtil.showKeyboard(GroupInfoActivity.getMemberActivity(activity), input);
	}
}
