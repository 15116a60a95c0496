/*
 * Turns the share list's refresh and load-more events into list requests sent through the
 * activity.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.MyShareListActivity;

public class ShareListLoadCallback implements LoadStateExtListener
{
	final MyShareListActivity activity;

	public ShareListLoadCallback(MyShareListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		// A refresh passes 0 and false as the request arguments.
		MyShareListRequest req = new MyShareListRequest(this.activity.getApplicationContext(), 0,
				false);
		this.activity.sendMessage(req);
	}

	@Override
	public void onLoadMore()
	{
		// Load-more shows the footer progress bar, then passes the activity's total plus one (for
		// example 21 after a total of 20) and true.
		MyShareListActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
		MyShareListRequest req = new MyShareListRequest(this.activity.getApplicationContext(),
				MyShareListActivity.getTotal(this.activity) + 1, true);
		this.activity.sendMessage(req);
	}
}
