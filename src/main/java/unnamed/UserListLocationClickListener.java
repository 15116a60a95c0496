/*
 * Handles the filter button. If the industry list is still null, it shows a progress dialog and
 * sends a LocationFetcher request; otherwise it opens the filter view straight away.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserListLocationClickListener implements View.OnClickListener {
		final CommonUserListActivity activity;
		public UserListLocationClickListener(final CommonUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (CommonUserListActivity.getIndustries(this.activity) == null) {
				this.activity.showProgressDialog(this.activity.getActivity(), "正在加载数据..", null);
				this.activity.sendMessage(new LocationFetcher(this.activity.getApplicationContext()));
			} else {
				CommonUserListActivity.showFilter(this.activity);
			}
		}
	}
