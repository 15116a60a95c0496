/*
 * Runs on the user list activity's handler when locating fails: it ends the list's refresh state
 * and shows a short toast saying that location failed.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.CommonUserListActivity;

class LocationFailedRunnable implements Runnable {
	final UserListLocationCallback outer;

	LocationFailedRunnable(final UserListLocationCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		CommonUserListActivity.getListView(this.outer.outer.activity).setRefreshComplete(false, null);
		Toast.makeText(
				this.outer.outer.activity.getApplicationContext(), "定位失败>_<", Toast.LENGTH_SHORT)
				.show();
	}
}
