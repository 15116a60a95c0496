/*
 * Runnable posted once the avatar upload succeeds; it loads the avatar URL stored on the
 * registration activity into its avatar view, requesting a square of 140 dp per side converted to
 * pixels by AndroidUtil.
 */
package unnamed;

import com.galvalio.android.activity.AddRegisterInfoActivity;
import com.galvalio.android.utils.AndroidUtil;

class AvatarLoadTask implements Runnable
{

	final AvatarUploadCallback outer;

	AvatarLoadTask(AvatarUploadCallback avatarUploadCallback)
	{
		outer = avatarUploadCallback;
	}

	@Override
	public void run()
	{
		final int avatarSize = AndroidUtil.dipToPx(outer.activity.getApplicationContext(), 140f);
		ImageLoader.getInstance(outer.activity.getApplicationContext()).displayImage(
				AddRegisterInfoActivity.getAvatarUrl(outer.activity), AddRegisterInfoActivity.getAvatarView(outer.activity), true, avatarSize, avatarSize);
	}
}
