/*
 * Drives pull-to-refresh and load-more on the invite-friends list. Both callbacks read the
 * activity's searching flag to choose between the plain list and a keyword search. They then set
 * the shared static fields on InviteFriendsList and send a new InviteFriendsList request. Refresh
 * restarts at page 0, while load-more advances the shared page counter by one. When the activity
 * is not active, no request goes out and the refresh layout is marked complete so its loading
 * state ends.
 */
package unnamed;

import com.galvalio.android.activity.InviteFriendsListActivity;

public class InviteFriendsRefreshListener implements LoadStateExtListener {
    
    final InviteFriendsListActivity activity;
    
    public InviteFriendsRefreshListener(InviteFriendsListActivity _activity) {
        this.activity = _activity;
    }
    
    @Override
    public void onLoadStart() {
        if (InviteFriendsListActivity.isActive(activity)) {
            if (InviteFriendsListActivity.isSearching(activity)) {
                // The keyword is reread from the search field and trimmed on every refresh, so
                // edits made since the last search take effect.
                InviteFriendsList.pageIndex = 0;
                InviteFriendsList.type = InviteFriendsListActivity.getInviteType(activity);
                InviteFriendsList.searching = true;
                InviteFriendsList.keyword = InviteFriendsListActivity.getSearchInput(activity).getText().toString().trim();
                activity.sendMessage(new InviteFriendsList(activity.getApplicationContext()));
            } else {
                InviteFriendsList.pageIndex = 0;
                InviteFriendsList.type = InviteFriendsListActivity.getInviteType(activity);
                InviteFriendsList.searching = false;
                activity.sendMessage(new InviteFriendsList(activity.getApplicationContext()));
            }
        } else {
            InviteFriendsListActivity.getRefreshLayout(activity).setRefreshComplete();
        }
    }
    
    @Override
    public void onLoadEnd() {
        if (InviteFriendsListActivity.isActive(activity)) {
            if (InviteFriendsListActivity.isSearching(activity)) {
                // pageIndex is shared static state, so the page counts on from the last request:
                // if that request used page 1, this one asks for page 2.
                ++InviteFriendsList.pageIndex;
                InviteFriendsList.type = InviteFriendsListActivity.getInviteType(activity);
                InviteFriendsList.searching = true;
                InviteFriendsList.keyword = InviteFriendsListActivity.getSearchInput(activity).getText().toString().trim();
                activity.sendMessage(new InviteFriendsList(activity.getApplicationContext()));
            } else {
                // Plain-list paging advances the same shared counter.
                ++InviteFriendsList.pageIndex;
                InviteFriendsList.type = InviteFriendsListActivity.getInviteType(activity);
                InviteFriendsList.searching = false;
                activity.sendMessage(new InviteFriendsList(activity.getApplicationContext()));
            }
        } else {
            InviteFriendsListActivity.getRefreshLayout(activity).setRefreshComplete();
        }
    }
}
