/*
 * Receives the result of an avatar upload for the profile screen. On failure it posts cleanup to
 * the UI thread; on success it sends a request carrying the returned avatar JSON.
 */
package unnamed;

import com.galvalio.android.activity.MyProfileActivity;

public class AvatarUploadCallback2 implements FileUploadListener
{
	final MyProfileActivity activity;

	public AvatarUploadCallback2(MyProfileActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure()
	{
		this.activity.runOnUiThread(new AvatarUploadFailRunnable(this));
	}

	@Override
	public void onSuccess(String newAvatarJSon)
	{
		// 更新大头像
		ModifyAvatarRequest avatarReq = new ModifyAvatarRequest(this.activity.getApplicationContext(),
				newAvatarJSon);
		this.activity.sendMessage(avatarReq);
	}
}
