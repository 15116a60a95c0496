/*
 * Ends the user list's refresh with a false result and shows a short toast; LocationCallback posts
 * it when locating fails.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.ListUserInfoActivity;

class LocateFailRunnable implements Runnable {
	
	final LocationCallback parent;
	
	LocateFailRunnable(LocationCallback parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		ListUserInfoActivity.getListView(this.parent.parent.activity).setRefreshComplete(false, null);
		Toast.makeText(this.parent.parent.activity.getApplicationContext(), "定位失败>_<", Toast.LENGTH_SHORT).show();
	}
}
