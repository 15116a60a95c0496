/*
 * Runnable posted by PartyListFirstPageCallback when locating fails; it reaches the list activity
 * through two outer links, ends the refresh with false and shows a toast about enabling location.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.PartyListActivity;

class FirstPageLocationFailedRunnable implements Runnable {
	final PartyListFirstPageCallback outer;

	FirstPageLocationFailedRunnable(PartyListFirstPageCallback partyListFirstPageCallback) {
		outer = partyListFirstPageCallback;
	}

	@Override
	public void run() {
		PartyListActivity.getListView(this.outer.outer.activity).setRefreshComplete(false, null);
		Toast.makeText(this.outer.outer.activity.getApplicationContext(),"定位失败>_< ，请检查是否已开启定位",Toast.LENGTH_SHORT).show();
	}
}
