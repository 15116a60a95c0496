/*
 * Dialog button listener that starts the Weibo login activity for a result with request code 1 and
 * isLogin set to false; the add-friend activity receives the outcome in its activity result
 * callback.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.galvalio.android.activity.WeiboLoginActivity;

/**
 * Opens the Weibo login screen to authorize again.
 */
public class WeiboLoginDialogListener implements DialogInterface.OnClickListener
{
	final AddFriendFromOutsideActivity activity;

	public WeiboLoginDialogListener(final AddFriendFromOutsideActivity activity)
	{
		this.activity = activity;

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		final Intent intent = new Intent(activity, WeiboLoginActivity.class);
		intent.putExtra("isLogin", false);
		activity.startActivityForResult(intent, 1);
	}
}
