/*
 * Receives the device location for a pull refresh of the nearby user list and sends the first page
 * request.
 */
package unnamed;

import com.galvalio.android.activity.CommonUserListActivity;

class UserListLocationCallback implements LocationCallback {
	final UserListRefreshListener outer;

	UserListLocationCallback(final UserListRefreshListener outer) {
		this.outer = outer;
	}

	@Override
	public void onFailure() {
		// The failure is handed to the activity's handler, so LocationFailedRunnable runs on that
		// handler's thread.
		CommonUserListActivity.getHandler(outer.activity).post(new LocationFailedRunnable(this));
	}

	@Override
	public void onLocated(final String longitude, final String latitude,
			final String address) {
		final NearbyLocationRequest request = new NearbyLocationRequest(
				outer.activity.getApplicationContext(), longitude, latitude, 0, false);

		// Only a search-triggered refresh sets autoRefresh; clearing it here means a later plain
		// pull refresh goes without filters.
		if (outer.activity.autoRefresh) {
			outer.activity.autoRefresh = false;
			request.gender = CommonUserListActivity
					.getFilterIndustry(outer.activity);
			request.position = CommonUserListActivity
					.getFilterPosition(outer.activity);
			request.industry = CommonUserListActivity
					.getFilterKeyword(outer.activity);
			request.followOnly = CommonUserListActivity
					.isFilterJustAttention(outer.activity);
			request.singleOnly = CommonUserListActivity
					.isFilterJustAlone(outer.activity);
		} else {
			// A plain refresh resets the gender, position and keyword filters, and this request's
			// filter fields are left unassigned.
			CommonUserListActivity.setFilterIndustry(outer.activity,0);
			CommonUserListActivity.setFilterPosition(outer.activity,"");
			CommonUserListActivity.setFilterKeyword(outer.activity,"");
		}
		outer.activity
				.sendMessage(request);
	}
}
