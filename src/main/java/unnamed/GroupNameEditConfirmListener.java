/*
 * Confirms an edit dialog on the group info screen. It hides the keyboard, shows a wait dialog,
 * and sends ModifyGroupInfo with the stored field key and the typed text.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.procotol.group.ModifyGroupInfo;
import com.galvalio.android.utils.AndroidUtil;

public class GroupNameEditConfirmListener implements DialogInterface.OnClickListener {
	
	final GroupInfoActivity activity;
	final EditText input;
	/**
	 * The key that names which group field the request changes; it is passed to ModifyGroupInfo
	 * unchanged.
	 */
	final String fieldName;

	public GroupNameEditConfirmListener(GroupInfoActivity groupInfoActivity,
			EditText imm, String name) {
		activity = groupInfoActivity;
		this.input = imm;
		this.fieldName = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The keyboard is hidden first, so it does not stay over the wait dialog.
		AndroidUtil.hideKeyboard(GroupInfoActivity.getMenuActivity(activity), input);
		GroupInfoActivity.showWaitDialog(activity,GroupInfoActivity.getShareActivity(activity), "请稍等..", null);
		// Sent exactly as typed, without trimming, so an empty string is sent as well.
		String value = input.getText().toString();
		GroupInfoActivity.sendModifyGroupInfo(activity,new ModifyGroupInfo(activity.getApplicationContext(),
						GroupInfoActivity.getGroupId(activity), fieldName, value));
	}
}
