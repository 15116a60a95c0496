/*
 * Finishes the Weibo invite screen when its dialog is cancelled, for example by the back key, so
 * the user does not stay on it.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.WeiboInviteToGroupActivity;

public class WeiboInviteCancelListener implements DialogInterface.OnCancelListener {
	final WeiboInviteToGroupActivity	activity;

	public WeiboInviteCancelListener(WeiboInviteToGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
