/*
 * Drives paging of the user list by mode. In onLoadStart, the pull refresh, mode 4 locates the
 * device first and lets UserListLocationCallback send the request, while modes 5 and 6 send friend
 * requests directly. onLoadEnd fetches page getPage + 1 for modes 1 to 7; other modes send
 * nothing.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserListRefreshListener implements RefreshListener {
		final CommonUserListActivity activity;
		public UserListRefreshListener(final CommonUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadStart() {
			// 下拉刷新
			switch (CommonUserListActivity.getMode(this.activity)) {
			case 4:
				CommonUserListActivity.getApp(this.activity).locate(new UserListLocationCallback(this));
				break;
			case 5:
				// Starts from page 0 with a size of 20, the same size onLoadEnd uses for the
				// following pages.
				this.activity.sendMessage(new FriendListRequest(this.activity.getApplicationContext(), 0, 20, CommonUserListActivity.getQueryUid(this.activity), false));
				break;
			case 6:
				// 一个请求
				this.activity.sendMessage(new FriendUserRequest(this.activity.getApplicationContext(), 0, 20, CommonUserListActivity.getQueryUid(this.activity), false));
				break;
			}
		}

		@Override
		public void onLoadEnd() {
			if (CommonUserListActivity.getMode(this.activity) == 4) {
				// The saved location is expected as "longitude,latitude": "120.1,30.2" splits into
				// loc[0] "120.1" and loc[1] "30.2", passed in the constructor's longitude,
				// latitude order.
				final String LOC = AppConfig.getSavedLocation(
						this.activity.getApplicationContext());
				if (!StringUtils.isEmpty(LOC) && (LOC.contains(","))) {
					final String[] loc = LOC.split(",");
					final NearbyLocationRequest request = new NearbyLocationRequest(
							this.activity.getApplicationContext(), loc[0], loc[1],
							CommonUserListActivity.getPage(this.activity)+1, true);

					// Unlike a plain pull refresh, further pages always carry the current filters.
					request.gender = CommonUserListActivity
							.getFilterIndustry(this.activity);
					request.position = CommonUserListActivity.getFilterPosition(this.activity);
					request.industry = CommonUserListActivity.getFilterKeyword(this.activity);
					request.followOnly = CommonUserListActivity.isFilterJustAttention(this.activity);
					request.singleOnly = CommonUserListActivity.isFilterJustAlone(this.activity);

					this.activity.sendMessage(request);
				} else {
					// Without a saved location containing a comma, no page request is sent, and
					// the toast asks the user to refresh again.
					LogUtil.error(this.activity.tag, "LOC is null");
					Toast.makeText(this.activity.getApplicationContext(), "请重新刷新",
							Toast.LENGTH_SHORT).show();
				}
			} else if (CommonUserListActivity.getMode(this.activity) >= 1
					&& CommonUserListActivity.getMode(this.activity) <= 3) {
				// For modes 1 to 3, the mode itself is passed on as the request mode.
				this.activity.sendMessage(new BaguaListRequest(
						this.activity.getApplicationContext(), CommonUserListActivity.getMode(this.activity),
						CommonUserListActivity.getPage(this.activity)+1));
			} else if (CommonUserListActivity.getMode(this.activity) == 5) {
				this.activity.sendMessage(new FriendListRequest(
						this.activity.getApplicationContext(), CommonUserListActivity.getPage(this.activity)+1, 20,
						CommonUserListActivity.getQueryUid(this.activity), true));
			} else if (CommonUserListActivity.getMode(this.activity) == 6) {
				this.activity.sendMessage(new FriendUserRequest(
						this.activity.getApplicationContext(), CommonUserListActivity.getPage(this.activity)+1, 20,
						CommonUserListActivity.getQueryUid(this.activity), true));
			} else if (CommonUserListActivity.getMode(this.activity) == 7) {
				this.activity.sendMessage(new RankRequest(
						this.activity.getApplicationContext(), CommonUserListActivity.getPage(this.activity)+1,
						CommonUserListActivity.getQueryUid(this.activity),true));
			}
		}
	}
