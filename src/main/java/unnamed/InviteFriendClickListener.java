/*
 * Maps the four invite rows to the activity's share helpers by view id. The QQ friends and QQ zone
 * rows both call shareToTencentFrom, with false and true respectively. The Weixin friends and
 * Weixin pyq rows call shareToWeixinFrom the same way. Other ids are ignored.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendFromOutsideActivity;

/**
 * click listener on invite friend items.
 *
 */
public class InviteFriendClickListener implements View.OnClickListener {
	
	final AddFriendFromOutsideActivity activity;

	public InviteFriendClickListener(AddFriendFromOutsideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.tv_invite_qq_friends:
			AddFriendFromOutsideActivity.shareToTencentFrom(activity, false);
			break;
		case R.id.tv_invite_weixin_friends:
			AddFriendFromOutsideActivity.shareToWeixinFrom(activity, false);
			break;
		case R.id.tv_invite_qqzone_friends:
			AddFriendFromOutsideActivity.shareToTencentFrom(activity, true);
			break;
		case R.id.tv_invite_weixinpyq_friends:
			AddFriendFromOutsideActivity.shareToWeixinFrom(activity, true);
			break;
		}
	}

}
