/*
 * Runnable for the Weibo share callback that, when run, shows a short failure toast on its owner's
 * activity asking for a retry.
 */
package unnamed;

import android.widget.Toast;

class SendFailToastTask implements Runnable
{

	final WeiboShareCallback outer;

	SendFailToastTask(WeiboShareCallback weiboShareCallback)
	{
		outer = weiboShareCallback;
	}

	@Override
	public void run()
	{
		Toast.makeText(outer.owner.activity.getApplicationContext(), "发送微博失败，请重试", Toast.LENGTH_SHORT).show();
	}

}
