/*
 * Hides the soft keyboard for the edit dialog's text field when the dialog button using this
 * listener is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.utils.AndroidUtil;

public class GroupInfoEditCancelListener implements DialogInterface.OnClickListener {
	
	final GroupInfoActivity activity;
	final EditText input;

	public GroupInfoEditCancelListener(GroupInfoActivity groupInfoActivity,
			EditText imm) {
		this.activity = groupInfoActivity;
		this.input = imm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The field is passed so the keyboard attached to it is closed as the dialog goes away.
		AndroidUtil.hideKeyboard(GroupInfoActivity.getAvatarActivity(activity), input);
	}
}
