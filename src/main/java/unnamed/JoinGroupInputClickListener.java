/*
 * Sends a join request with a message when the join dialog is confirmed. The message is the text
 * the user entered.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.procotol.group.JoinGroup;

public class JoinGroupInputClickListener implements DialogInterface.OnClickListener {
	
	final GroupInfoActivity activity;
	final EditText input;

	public JoinGroupInputClickListener(GroupInfoActivity groupInfoActivity,
			EditText et) {
		this.activity = groupInfoActivity;
		this.input = et;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 加入
		String msg = input.getText().toString();
		// The typed text is read before the dialog is shown, and the request goes out with a last
		// argument of 0.
		GroupInfoActivity.showErrorDialog(activity,GroupInfoActivity.getTypeActivity(activity), "请稍等..", null);
		GroupInfoActivity.sendJoinGroup(activity,new JoinGroup(activity.getApplicationContext(), 
				GroupInfoActivity.getGroupId(activity), msg, 0));
	}
}
