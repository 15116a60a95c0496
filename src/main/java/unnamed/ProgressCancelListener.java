package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.GroupAvatarSettingActivity;

public class ProgressCancelListener implements DialogInterface.OnCancelListener{
	final GroupAvatarSettingActivity activity;
	final LoadingDialog task;
	
	public ProgressCancelListener(GroupAvatarSettingActivity groupAvatarSettingActivity,
			LoadingDialog loadingDialog) {
		this.activity = groupAvatarSettingActivity;
		this.task = loadingDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog only flags the task as cancelled. Work already running is not
		// stopped here.
		task.setCancelled(true);
	}
}
