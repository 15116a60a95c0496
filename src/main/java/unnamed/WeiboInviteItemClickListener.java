/*
 * Handles the invite button on Weibo friend rows, choosing the path by the button's tag type. A
 * position (Integer) sends an in-app group invite for that user's uid, after showing a wait
 * dialog. A nickname (String) logs the invite and opens a Sina Weibo share that mentions the user.
 * Any other tag logs an error.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;
import com.galvalio.android.activity.group.WeiboInviteToGroupActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.group.InviteFriendToGroup;

class WeiboInviteItemClickListener implements View.OnClickListener {
	final WeiboInviteFriendAdapter	adapter;

	WeiboInviteItemClickListener(WeiboInviteFriendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tapped button is stored on the activity before any request is sent, whichever path
		// follows.
		WeiboInviteToGroupActivity.setPendingButton(this.adapter.activity, (Button) v);

		try {
			// instanceof is false for null, so an untagged button falls through to the error log.
			if (v.getTag() instanceof Integer) {
				Integer position = (Integer) v.getTag();

				if (position != null) {
					WeiboInviteToGroupActivity.showLoading(this.adapter.activity,
							WeiboInviteToGroupActivity.getBaseActivity(this.adapter.activity), "请稍等..", null);
					WeiboInviteToGroupActivity.handleInviteResponse(
							this.adapter.activity,
							new InviteFriendToGroup(this.adapter.activity.getApplicationContext(),
									WeiboInviteToGroupActivity.getGroupId(this.adapter.activity), String
											.valueOf(((UserInfoBean) this.adapter.getItemAt(position.intValue())).uid)));
					return;
				}
			} else if (v.getTag() instanceof String) {
				String weiboUserScreen = (String) v.getTag();
				String weiboUserId = (String) v.getTag(R.string.view_tag_key);

				if (weiboUserScreen != null) {
					WeiboInviteToGroupActivity.handleListResponse(this.adapter.activity, new InviteLogRequest(
							this.adapter.activity.getApplicationContext(), 0, weiboUserId,
							WeiboInviteToGroupActivity.resolveLoginText(this.adapter.activity, "gwb")));

					ShareHelper.shareToSina(WeiboInviteToGroupActivity.getHostActivity(this.adapter.activity),
							"邀请你加入我的圈子【" + WeiboInviteToGroupActivity.getGroupName(this.adapter.activity) + "】，一起交流，认识更多新朋友。 @"
									+ weiboUserScreen + "\u3000", null,
							ContactsInviteToGroupActivity.buildDetailUrl(this.adapter.activity.getApplicationContext(),
									"gwb", WeiboInviteToGroupActivity.getGroupId(this.adapter.activity)));
					return;
				}
			}
			// Reached only when neither branch returned; the message text means "logic error". Any
			// exception from the lookups or requests is printed and not rethrown.
			AppLogger.error(WeiboInviteToGroupActivity.getLogTag(this.adapter.activity), "逻辑错误");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
