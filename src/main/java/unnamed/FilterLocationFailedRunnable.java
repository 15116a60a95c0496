/*
 * Runnable posted by PartyListFilterCallback when locating fails; it ends the list refresh with a
 * false result and shows a short toast asking the user to check that location is enabled.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.PartyListActivity;

/**
 * 定位失败的提示
 * 
 */
class FilterLocationFailedRunnable implements Runnable {
	final PartyListFilterCallback parent;

	FilterLocationFailedRunnable(PartyListFilterCallback partyListFilterCallback) {
		parent = partyListFilterCallback;
	}

	@Override
	public void run() {
		PartyListActivity.getListView(parent.activity).setRefreshComplete(false, null);
		Toast.makeText(parent.activity.getApplicationContext(),"定位失败>_< ，请检查是否已开启定位",Toast.LENGTH_SHORT).show();
	}
}
