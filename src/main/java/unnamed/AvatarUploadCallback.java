/*
 * Receives the registration avatar upload result; each outcome first dismisses the progress
 * dialog, then posts a follow-up task to the activity's handler, a cleanup task on failure or a
 * display task on success.
 */
package unnamed;

import com.galvalio.android.activity.AddRegisterInfoActivity;

import java.io.File;

/**
 * Upload callback used to handle upload result returned by the server.
 * 
 * 
 */
public class AvatarUploadCallback implements UploadListener
{
	final AddRegisterInfoActivity activity;

	public AvatarUploadCallback(final AddRegisterInfoActivity addRegisterInfoActivity)
	{
		this.activity = addRegisterInfoActivity;

	}

	@Override
	public void onFailure()
	{
		activity.dismissDialog();
		AddRegisterInfoActivity.getHandler(activity).post(new AvatarUploadFailTask(this));
	}

	@Override
	public void onSuccess(final String data)
	{
		activity.dismissDialog();
		// Stored first because both renames below and the posted display task read the URL back
		// from the activity.
		AddRegisterInfoActivity.setAvatarUrl(activity, data);
		// Names the file after the URL text before its first dot, e.g. "abc.jpg" gives "abc" in
		// the crop directory; the avatar file gets the same name in the avatar directory.
		AddRegisterInfoActivity.getCropFile(activity).renameTo(
				new File(ImageOptions.CROP_DIR, AddRegisterInfoActivity.getAvatarUrl(activity).split("\\.")[0]));
		AddRegisterInfoActivity.getAvatarFile(activity).renameTo(
				new File(ImageOptions.AVATAR_DIR, AddRegisterInfoActivity.getAvatarUrl(activity).split("\\.")[0]));
		AddRegisterInfoActivity.getHandler(activity).post(new AvatarLoadTask(this));
	}
}
