/*
 * Runs on the UI thread after an avatar upload fails. It closes the progress dialog, deletes the
 * pending and small avatar files kept by the activity, and shows a retry toast.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.MyProfileActivity;

class AvatarUploadFailRunnable implements Runnable
{
	final AvatarUploadCallback2 owner;

	AvatarUploadFailRunnable(AvatarUploadCallback2 callback)
	{
		this.owner = callback;
	}

	@Override
	public void run()
	{
		this.owner.activity.dismissDialog();
		MyProfileActivity.getPendingAvatarFile(this.owner.activity).delete();
		MyProfileActivity.getSmallAvatarFile(this.owner.activity).delete();
		Toast.makeText(this.owner.activity.getApplicationContext(), "上传头像失败，请重试",
				Toast.LENGTH_SHORT).show();
	}
}
