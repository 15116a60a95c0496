/*
 * Runs on the avatar activity's handler after an upload fails. It closes the loading dialog and
 * shows a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.group.GroupAvatarSettingActivity;

class UploadFailedToastRunnable implements Runnable {
	
	final GroupAvatarUploadCallback outer;
	
	UploadFailedToastRunnable(GroupAvatarUploadCallback groupAvatarUploadCallback) {
		outer = groupAvatarUploadCallback;
	}

	@Override
	public void run() {
		GroupAvatarSettingActivity.dismissLoadingDialog(outer.activity);
		// The application context is used for the toast.
		Toast.makeText(outer.activity.getApplicationContext(), "上传头像失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
