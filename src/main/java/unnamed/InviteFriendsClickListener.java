/*
 * One click handler serves the invite-friends screen's back, invite and two tab views, chosen by
 * view id. Invite joins the selected ids into a space-separated string and sends one invite
 * command. The two tabs recolor the tab labels and start a fresh first-page load of either the
 * plain friend list or the search results. Loads are set up through static fields on
 * InviteFriendsList that must be assigned before the request is built and sent. The activity's
 * searching flag is updated so that later paging keeps the same mode.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.InviteFriendsListActivity;

public class InviteFriendsClickListener implements View.OnClickListener {
    
    final InviteFriendsListActivity activity;
    
    public InviteFriendsClickListener(InviteFriendsListActivity _activity) {
        this.activity = _activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.invite:
                // Invite is ignored unless the activity reports itself active.
                if (InviteFriendsListActivity.isActive(activity)) {
                    StringBuffer b = new StringBuffer("");
                    // For selected ids 12 and 7 this builds "12 7 "; the trailing space stays in
                    // the string that is sent.
                    for (int i = 0; i < InviteFriendsListActivity.getSelectedIds(activity).size(); ++i) {
                        b.append(InviteFriendsListActivity.getSelectedIds(activity).get(i) + " ");
                    }
                    // The trimmed length is zero only when nothing was selected; in that case no
                    // command is sent and a toast asks for at least one invitee.
                    if (b.toString().trim().length() > 0) {
                        activity.showLoadingDialog();
                        // The static invite type must be set before the command is constructed.
                        InviteEndorseCmd.inviteType = InviteFriendsListActivity.getInviteType(activity);
                        activity.sendMessage(new InviteEndorseCmd(activity.getApplicationContext(), b.toString()));
                    } else {
                        activity.showToast("至少选择一个邀请对象");
                    }
                }
                break;
            case R.id.show_t:
                activity.showLoadingDialog();
                // The active tab gets 0xff6dd2fd and the other 0xff969696, both opaque ARGB
                // colors.
                InviteFriendsListActivity.getSearchTab(activity).setTextColor(0xff969696);
                InviteFriendsListActivity.getShowTab(activity).setTextColor(0xff6dd2fd);
                // Page 0 restarts paging, and searching false asks for the plain list instead of
                // search results.
                InviteFriendsList.pageIndex = 0;
                InviteFriendsList.type = InviteFriendsListActivity.getInviteType(activity);
                InviteFriendsList.searching = false;
                activity.sendMessage(new InviteFriendsList(activity.getApplicationContext()));
                InviteFriendsListActivity.setSearching(activity, false);
                break;
            case R.id.search_t:
                InviteFriendsListActivity.getSearchTab(activity).setTextColor(0xff6dd2fd);
                InviteFriendsListActivity.getShowTab(activity).setTextColor(0xff969696);
                // A blank keyword sends nothing and shows a toast, but the searching flag below is
                // still set to true.
                if (InviteFriendsListActivity.getSearchInput(activity).getText().toString().trim().length() > 0) {
                    activity.showLoadingDialog();
                    InviteFriendsList.pageIndex = 0;
                    InviteFriendsList.type = InviteFriendsListActivity.getInviteType(activity);
                    InviteFriendsList.searching = true;
                    InviteFriendsList.keyword = InviteFriendsListActivity.getSearchInput(activity).getText().toString().trim();
                    activity.sendMessage(new InviteFriendsList(activity.getApplicationContext()));
                } else {
                    activity.showToast("请输入搜索内容");
                }
                // This flag makes later refresh and load-more calls in
                // InviteFriendsRefreshListener run searches.
                InviteFriendsListActivity.setSearching(activity, true);
                break;
        }
    }
}
