/*
 * Runnable posted after a failed avatar upload: it deletes the activity's local crop and avatar
 * files, then shows a short toast asking the user to retry the upload.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.AddRegisterInfoActivity;

class AvatarUploadFailTask implements Runnable
{

	final AvatarUploadCallback outer;

	AvatarUploadFailTask(AvatarUploadCallback avatarUploadCallback)
	{
		outer = avatarUploadCallback;
	}

	@Override
	public void run()
	{
		AddRegisterInfoActivity.getCropFile(outer.activity).delete();
		AddRegisterInfoActivity.getAvatarFile(outer.activity).delete();
		Toast.makeText(outer.activity.getApplicationContext(), "上传头像失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
