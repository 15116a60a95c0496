/*
 * Starts a keyword search for users from the search box. It records search type 1 and the keyword,
 * hides the tips view and the keyboard, shows the loading bar and sends a UserSearchRequest with
 * 0. AddFriendPageLoadListener later advances that request by page index.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.AddFriendActivity;
import com.galvalio.android.utils.AndroidUtil;

/**
 * listener to handle search button click event.
 *
 */
public class AddFriendSearchClickListener implements View.OnClickListener {
	
	final AddFriendActivity activity;
	
	public AddFriendSearchClickListener(AddFriendActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Type and keyword are stored before the empty check, so an empty box still switches the
		// stored type to 1 and blanks the keyword, but sends nothing.
		AddFriendActivity.setSearchType(activity, 1);
		AddFriendActivity.setKeyword(activity, AddFriendActivity.getSearchInput(activity).getText().toString());
		if(StringUtil.isEmpty(AddFriendActivity.getKeyword(activity))){
			return;
		}
		//make tips view invisible.
		AddFriendActivity.getTipsView(activity).setVisibility(View.GONE);
		AndroidUtil.hideCurrentKeyboard(activity);
		
		AddFriendActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);
		activity.sendMessage(new UserSearchRequest(
				activity.getApplicationContext(),
				AddFriendActivity.getKeyword(activity), 0));
	}

}
