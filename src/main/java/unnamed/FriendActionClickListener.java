/*
 * Handles presses on a friend row's action button using two tags set by the list adapter: the
 * plain tag picks the action and the tag under view_tag_key is the row index into the activity's
 * user list. Action 1 sends an SMS invite to that user's mobile number, 2 and 3 show a progress
 * dialog and send an unfollow or follow request carrying the uid and row index, and 4 opens the
 * Weibo invite dialog with the user's Weibo name and id.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.galvalio.android.bean.UserInfoBean;

class FriendActionClickListener implements View.OnClickListener
{

	final FriendListAdapter adapter;

	FriendActionClickListener(FriendListAdapter friendListAdapter)
	{
		adapter = friendListAdapter;
	}

	@Override
	public void onClick(View v)
	{
		Integer actionType = (Integer) v.getTag();
		Integer index = (Integer) v.getTag(R.string.view_tag_key);
		long uid = ((UserInfoBean) AddFriendFromOutsideActivity.getUsers(adapter.activity).get(index)).uid;
		// Codes come from the adapter; a value outside 1 to 4 matches no case and does nothing.
		switch (actionType) {
		case 1:
			AddFriendFromOutsideActivity.sendSmsFrom(adapter.activity, ((UserInfoBean) AddFriendFromOutsideActivity.getUsers(adapter.activity).get(index)).mobile);
			break;
		case 2:
			adapter.activity.showProgressDialog((Context) adapter.activity, "请稍等..", (DialogInterface.OnCancelListener) null);
			CancelFollowRequest cancelFollowRequest = new CancelFollowRequest(adapter.activity.getApplicationContext(), uid, index);
			adapter.activity.sendMessage(cancelFollowRequest);
			break;
		case 3:
			adapter.activity.showProgressDialog((Context) adapter.activity, "请稍等..", (DialogInterface.OnCancelListener) null);
			FollowRequest followRequest = new FollowRequest(adapter.activity.getApplicationContext(), uid, index, "");
			adapter.activity.sendMessage(followRequest);
			break;
		case 4:
			AddFriendFromOutsideActivity
					.showInviteDialogFrom(adapter.activity, ((UserInfoBean) AddFriendFromOutsideActivity.getUsers(adapter.activity).get(index)).weibo, ((UserInfoBean) AddFriendFromOutsideActivity.getUsers(adapter.activity).get(index)).weiboId);
			break;
		}
	}
}
