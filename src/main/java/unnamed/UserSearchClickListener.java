/*
 * Applies the search dialog's text as the position filter and restarts the list from the top.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserSearchClickListener implements DialogInterface.OnClickListener {
		final EditText text;
		final CommonUserListActivity activity;
		public UserSearchClickListener(final CommonUserListActivity activity, final EditText text) {
			this.activity = activity;
			this.text = text;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			CommonUserListActivity.setFilterPosition(activity, text.getText().toString());

			// Any refresh in progress is ended first, so the list is idle when the refresh posted
			// below runs.
			if(CommonUserListActivity.getListView(this.activity).isRefreshing()) {
				CommonUserListActivity.getListView(this.activity).setRefreshComplete(false, null);
			}
			CommonUserListActivity.getListView(this.activity).setSelection(0);
			// The refresh runs 300 ms later through UserSearchDelayedRunnable, which marks it as
			// filtered.
			CommonUserListActivity.getHandler(this.activity).postDelayed(new UserSearchDelayedRunnable(this), 300L);
		}
	}
