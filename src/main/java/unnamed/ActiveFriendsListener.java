/*
 * Opens the common user list screen with mode 3; showRecommendations attaches it to the "more"
 * link of the activityUsers row.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.CommonUserListActivity;

class ActiveFriendsListener implements View.OnClickListener {
	final FindFriendFragment fragment;
	ActiveFriendsListener(FindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), CommonUserListActivity.class)
			.putExtra("mode", 3));
	}
}
