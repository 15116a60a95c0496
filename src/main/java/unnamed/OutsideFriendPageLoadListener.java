/*
 * Requests the next page of suggested users when the list's load ends; onLoadStart does nothing.
 */
package unnamed;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;

/**
 * listener to load the next page of the list.
 *
 */
public class OutsideFriendPageLoadListener implements LoadStateExtListener {
	
	final AddFriendFromOutsideActivity activity;
	
	public OutsideFriendPageLoadListener(AddFriendFromOutsideActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadEnd() {
		// The third argument is 20 plus the activity's total, e.g. a total of 40 gives 60, while
		// the fourth stays 20. The request's type is set to 2 before sending.
		SuggestionUserList secondSugReq = new SuggestionUserList(
				activity.getApplicationContext(), 1, 20 + AddFriendFromOutsideActivity.getTotal(activity), 20, true);
		secondSugReq.type = 2;
		activity.sendMessage(secondSugReq);
	}

}
