/*
 * Supplies paging requests for the Weibo friend invite list. Only reaching the end of the list
 * does anything: it asks for the next page of matched Weibo friends for the current group.
 */
package unnamed;

import com.galvalio.android.activity.group.WeiboInviteToGroupActivity;
import com.galvalio.android.procotol.group.GetInviteMatchWeiboFriends;

public class WeiboFriendsPageListener implements LoadStateExtListener {
	final WeiboInviteToGroupActivity	activity;

	public WeiboFriendsPageListener(WeiboInviteToGroupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing happens at load start, so the first page must be requested elsewhere.
	 */
	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadEnd() {
		// With the activity's page index at 1, this requests page 2 for the same group id.
		WeiboInviteToGroupActivity.handleResponse(this.activity, new GetInviteMatchWeiboFriends(this.activity.getApplicationContext(),
				WeiboInviteToGroupActivity.getGroupId(this.activity), WeiboInviteToGroupActivity.getPageIndex(this.activity) + 1));
	}
}
