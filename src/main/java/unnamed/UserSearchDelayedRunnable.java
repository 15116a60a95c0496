/*
 * Starts the search refresh; autoRefresh is set before refresh() so that UserListLocationCallback
 * applies the filters and then clears the flag.
 */
package unnamed;

import com.galvalio.android.activity.CommonUserListActivity;

class UserSearchDelayedRunnable implements Runnable {
	final UserSearchClickListener outer;
	
	UserSearchDelayedRunnable(final UserSearchClickListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		outer.activity.autoRefresh = true;
		CommonUserListActivity.getListView(outer.activity).refresh();
	}
}
