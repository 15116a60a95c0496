/*
 * Runnable that, when run, asks the owning add-friend activity of the Weibo share callback to show
 * a message dialog about expired Weibo authorization.
 */
package unnamed;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;

class AuthExpiredDialogTask implements Runnable
{

	final WeiboShareCallback outer;

	AuthExpiredDialogTask(WeiboShareCallback weiboShareCallback)
	{
		outer = weiboShareCallback;
	}

	@Override
	public void run()
	{
		AddFriendFromOutsideActivity.showMessageDialogFrom(outer.owner.activity, "微博授权过期，是否要重新授权？");
	}

}
