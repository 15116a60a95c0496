/*
 * Requests the next page of add-friend results when the list reports that its load has ended;
 * onLoadStart does nothing.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.AddFriendActivity;

/**
 * listener to load more data in the list.
 *
 */
public class AddFriendPageLoadListener implements LoadStateExtListener {
	
	final AddFriendActivity activity;
	
	public AddFriendPageLoadListener(AddFriendActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadEnd() {

		AddFriendActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);

		// Search type 1 resends the keyword search with the stored page index plus one, e.g. index
		// 2 asks for page 3. Type 2 sends the next-page request taken from the stored advanced
		// search result. For any other type only the loading bar is shown.
		if(AddFriendActivity.getSearchType(activity) == 1){
			activity.sendMessage(new UserSearchRequest(
					activity.getApplicationContext(),
					AddFriendActivity.getKeyword(activity), AddFriendActivity.getPageIndex(activity) + 1));
		}else if(AddFriendActivity.getSearchType(activity) == 2){
			activity.sendMessage(AddFriendActivity.getSearchResult(activity).nextPage());
		}

	}

}
