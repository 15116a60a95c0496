/*
 * Starts a keyword search in the invite-friends list when the keyboard's send action, or an Enter
 * key event, reaches the search field. It highlights the search tab and sets the shared
 * InviteFriendsList fields for page 0 of a search with the trimmed keyword. It then sends the
 * request and marks the activity as searching so that paging keeps searching.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galvalio.android.activity.InviteFriendsListActivity;

public class InviteFriendsSearchListener implements TextView.OnEditorActionListener {
    
    final InviteFriendsListActivity activity;
    
    public InviteFriendsSearchListener(InviteFriendsListActivity _activity) {
        this.activity = _activity;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search runs on IME_ACTION_SEND or on any event with KEYCODE_ENTER. Any other action
        // returns false, including one with a null event. Unlike the search tab, there is no
        // blank-keyword check here.
        if ((actionId != EditorInfo.IME_ACTION_SEND) && ((event == null) || (event.getKeyCode() != KeyEvent.KEYCODE_ENTER))) {
            return false;
        }
        activity.showLoadingDialog();
        InviteFriendsListActivity.getSearchTab(activity).setTextColor(0xff6dd2fd);
        InviteFriendsListActivity.getShowTab(activity).setTextColor(0xff969696);
        InviteFriendsList.pageIndex = 0;
        InviteFriendsList.type = InviteFriendsListActivity.getInviteType(activity);
        InviteFriendsList.searching = true;
        InviteFriendsList.keyword = InviteFriendsListActivity.getSearchInput(activity).getText().toString().trim();
        activity.sendMessage(new InviteFriendsList(activity.getApplicationContext()));
        InviteFriendsListActivity.setSearching(activity, true);
        // Returning true consumes the editor action.
        return true;
    }
}
