/*
 * After a successful Weibo post, sends an invite log request for the owner's invited user with
 * type 0 and the activity's "iwb" tag, then shows a long success toast.
 */
package unnamed;

import android.widget.Toast;

class SendWeiboSuccessTask implements Runnable
{
	final WeiboShareCallback outer;

	SendWeiboSuccessTask(WeiboShareCallback weiboShareCallback)
	{
		outer = weiboShareCallback;
	}

	@Override
	public void run()
	{
		outer.owner.activity.sendMessage(new InviteLogRequest(outer.owner.activity.getApplicationContext(), 0, outer.owner.inviteUser, outer.owner.activity.buildTag("iwb")));
		Toast.makeText(outer.owner.activity.getApplicationContext(), "发送到微博成功", Toast.LENGTH_LONG).show();
	}
}
