/*
 * Starts a friend search in InviteFriendToGroupActivity from the text of the given EditText. A
 * click shows the loading bar, hides the search button and ends any pull refresh still in
 * progress. It then passes onInviteResult a GetInviteFriends request built from the group id, the
 * mode and the search string.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galvalio.android.activity.group.InviteFriendToGroupActivity;
import com.galvalio.android.procotol.group.GetInviteFriends;

public class SearchClickListener implements OnClickListener
{
	final InviteFriendToGroupActivity activity;
	final EditText searchText;

	public SearchClickListener(InviteFriendToGroupActivity inviteFriendToGroupActivity, EditText et)
	{
		this.activity = inviteFriendToGroupActivity;
		this.searchText = et;
	}

	@Override
	public void onClick(View v)
	{
		// The text is read exactly as typed at click time, so an empty field sends an empty search
		// string.
		String searchStr = searchText.getText().toString();
		InviteFriendToGroupActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);
		InviteFriendToGroupActivity.getSearchButton(activity).setVisibility(View.INVISIBLE);
		if( InviteFriendToGroupActivity.getListView(activity).isRefreshing() )
			InviteFriendToGroupActivity.getListView(activity).setRefreshComplete(false, null);
		InviteFriendToGroupActivity.onInviteResult(activity, new GetInviteFriends(activity.getApplicationContext(), InviteFriendToGroupActivity.getGroupId(activity), 0, InviteFriendToGroupActivity.getMode(activity), searchStr));
	}
}
