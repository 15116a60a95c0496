/*
 * Marks an avatar upload command as cancelled when its progress dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.GroupAvatarSettingActivity;
import com.galvalio.android.procotol.HttpUploadFileCMD;

public class ProgressCancelListener implements DialogInterface.OnCancelListener{
	final GroupAvatarSettingActivity activity;
	final HttpUploadFileCMD task;
	
	public ProgressCancelListener(GroupAvatarSettingActivity groupAvatarSettingActivity,
			HttpUploadFileCMD cmd) {
		this.activity = groupAvatarSettingActivity;
		this.task = cmd;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only sets the flag on the command; it does not close the dialog or touch the activity.
		task.setRequestCanceled(true);
	}
}
