/*
 * Dispatches taps on the group sharing screen. Some channels open another invite screen, passing
 * the group id and name as "gId" and "gName" extras. Others first send an InviteLogRequest, with a
 * numeric channel code and a short tag used to build the invite URL, and then open the external
 * share. Each channel has an icon and a text label that lead to the same kind of action, though
 * through differently named helpers on the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;
import com.galvalio.android.activity.group.InviteFriendToGroupActivity;
import com.galvalio.android.activity.group.ShareGroupActivity;
import com.galvalio.android.activity.group.WeiboInviteToGroupActivity;

public class ShareGroupClickListener implements View.OnClickListener {
	final ShareGroupActivity	activity;

	public ShareGroupClickListener(ShareGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int rid = v.getId();

		switch (rid) {
		case R.id.iv_contacts_friend:
			// Contacts channel: opens the contacts invite screen for this group; the text label
			// below does the same.
			this.activity.startActivity(new Intent(ShareGroupActivity.getContextActivity(this.activity),
					ContactsInviteToGroupActivity.class).putExtra("gId", ShareGroupActivity.getGroupId(this.activity))
					.putExtra("gName", ShareGroupActivity.getGroupName(this.activity)));
			break;

		case R.id.tv_contacts_friend:
			this.activity.startActivity(new Intent(ShareGroupActivity.getCircleActivity(this.activity),
					ContactsInviteToGroupActivity.class).putExtra("gId", ShareGroupActivity.getGroupId(this.activity))
					.putExtra("gName", ShareGroupActivity.getGroupName(this.activity)));
			break;

		case R.id.iv_wx_friend:
			// The log request is sent before the share opens, so it goes out even if the user
			// abandons the share. The empty string is the target argument, which only the per-user
			// Weibo invite fills.
			ShareGroupActivity.handleShareResponse(this.activity, new InviteLogRequest(this.activity.getApplicationContext(), 6, "",
					ShareGroupActivity.resolveInviteUrlTwo(this.activity, "gwx")));
			// false is the flag used for the one-to-one WeChat and QQ shares. The text reads
			// "Invite you to join my circle [name] to chat and meet more new friends".
			ShareGroupActivity.getShareAdapter(this.activity).shareToWeixin(
					ShareGroupActivity.getInviteActivity(this.activity),
					false,
					"邀请你加入我的圈子【" + ShareGroupActivity.getGroupName(this.activity) + "】，一起交流，认识更多新朋友。  ",
					"summary...", null, ShareGroupActivity.getWxFriendLinkValue(this.activity));
			break;

		case R.id.tv_wx_friend:
			ShareGroupActivity.handleJoinResponse(this.activity, new InviteLogRequest(this.activity.getApplicationContext(), 6, "",
					ShareGroupActivity.resolveInviteUrlFour(this.activity, "gwx")));
			ShareGroupActivity.getShareAdapter(this.activity).shareToWeixin(ShareGroupActivity.getPopupActivity(this.activity),
					false, "邀请你加入我的圈子【" + ShareGroupActivity.getGroupName(this.activity) + "】，一起交流，认识更多新朋友。  ",
					"summary...", null, ShareGroupActivity.getWxFriendLinkValue(this.activity));
			break;

		case R.id.share_to_pyq:
			// Broadcast-style WeChat share: it uses its own channel code and tag, and the message
			// addresses everyone rather than one person.
			ShareGroupActivity.handleExitResponse(this.activity, new InviteLogRequest(this.activity.getApplicationContext(), 3, "",
					ShareGroupActivity.resolveInviteUrlFive(this.activity, "gwxq")));
			// true here, and for the QQ zone share, marks the broadcast shares, as opposed to the
			// false used for one-to-one shares.
			ShareGroupActivity.getShareAdapter(this.activity).shareToWeixin(ShareGroupActivity.getDialogActivity(this.activity),
					true, "邀请各位加入我的圈子【" + ShareGroupActivity.getGroupName(this.activity) + "】，一起交流，认识更多新朋友。  ",
					"summary...", null, ShareGroupActivity.getWxCircleLink(this.activity));
			break;

		case R.id.share_to_qq_zone:
			ShareGroupActivity.handleSearchResponse(this.activity, new InviteLogRequest(this.activity.getApplicationContext(), 4, "",
					ShareGroupActivity.resolveInviteUrlSeven(this.activity, "gqqs")));
			ShareGroupActivity.getShareAdapter(this.activity).shareToQq(ShareGroupActivity.getHeaderActivity(this.activity),
					true, "邀请各位加入我的圈子【" + ShareGroupActivity.getGroupName(this.activity) + "】，一起交流，认识更多新朋友。  ",
					"summary...", null, ShareGroupActivity.getQqZoneLink(this.activity));
			break;

		case R.id.iv_wb_friend:
			this.activity.startActivity(new Intent(ShareGroupActivity.getShareActivity(this.activity),
					WeiboInviteToGroupActivity.class).putExtra("gId", ShareGroupActivity.getGroupId(this.activity))
					.putExtra("gName", ShareGroupActivity.getGroupName(this.activity)));
			break;

		case R.id.tv_wb_friend:
			this.activity.startActivity(new Intent(ShareGroupActivity.getSideActivity(this.activity),
					WeiboInviteToGroupActivity.class).putExtra("gId", ShareGroupActivity.getGroupId(this.activity))
					.putExtra("gName", ShareGroupActivity.getGroupName(this.activity)));
			break;

		case R.id.iv_qq_friend:
			ShareGroupActivity.handleResponse(this.activity, new InviteLogRequest(this.activity.getApplicationContext(), 5, "",
					ShareGroupActivity.resolveInviteUrl(this.activity, "gqqf")));
			ShareGroupActivity.getShareAdapter(this.activity).shareToQq(
					ShareGroupActivity.getOwnerActivity(this.activity),
					false,
					"邀请你加入我的圈子【" + ShareGroupActivity.getGroupName(this.activity) + "】，一起交流，认识更多新朋友。  ",
					"summary...", null, ShareGroupActivity.getQqFriendLink(this.activity));
			break;

		case R.id.tv_qq_friend:
			ShareGroupActivity.handleCreateResponse(this.activity, new InviteLogRequest(this.activity.getApplicationContext(), 5, "",
					ShareGroupActivity.resolveInviteUrlThree(this.activity, "gqqf")));
			ShareGroupActivity.getShareAdapter(this.activity).shareToQq(ShareGroupActivity.getMainActivity(this.activity),
					false, "邀请你加入我的圈子【" + ShareGroupActivity.getGroupName(this.activity) + "】，一起交流，认识更多新朋友。  ",
					"summary...", null, ShareGroupActivity.getQqFriendLink(this.activity));
			break;

		case R.id.share_to_sina_weibo:
			// Sina Weibo share: channel code 0 matches the code used when inviting a single Weibo
			// user.
			ShareGroupActivity.handleRefreshResponse(this.activity, new InviteLogRequest(this.activity.getApplicationContext(), 0, "",
					ShareGroupActivity.resolveInviteUrlSix(this.activity, "gwb")));
			ShareHelper.shareToSina(
					ShareGroupActivity.getFooterActivity(this.activity),
					"邀请各位加入我的圈子【" + ShareGroupActivity.getGroupName(this.activity) + "】，一起交流，认识更多新朋友。\u3000", null,
					ShareGroupActivity.getWeiboLink(this.activity));
			break;

		case R.id.bt_invite_friends_join_group:
			// Opens the screen for inviting existing friends in the app, with the same group
			// extras.
			this.activity.startActivity(new Intent(ShareGroupActivity.getHostActivity(this.activity),
					InviteFriendToGroupActivity.class).putExtra("gId", ShareGroupActivity.getGroupId(this.activity))
					.putExtra("gName", ShareGroupActivity.getGroupName(this.activity)));
			break;
		}
	}
}
