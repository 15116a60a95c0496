/*
 * Binds rows of the Weibo invite list. Each row holds two layouts, and which one is shown depends
 * on whether the entry has an app account. A uid of 0 shows only the Weibo nickname and avatar.
 * Any other uid shows the full user card: gender, single status, user type, connection count,
 * position and Weibo nickname. Both layouts carry an invite button wired to one shared click
 * listener. The adapter tags views so that the listener and onItemClicked can tell the two cases
 * apart.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.group.WeiboInviteToGroupActivity;
import com.galvalio.android.bean.UserInfoBean;

public class WeiboInviteFriendAdapter extends AutoItemAdapter<UserInfoBean> {
	final WeiboInviteToGroupActivity	activity;

	/**
	 * One listener instance serves every row's button; it tells rows apart only through the tags
	 * set in bindItem.
	 */
	private View.OnClickListener		clickListener	= new WeiboInviteItemClickListener(this);

	public WeiboInviteFriendAdapter(WeiboInviteToGroupActivity activity, Context context, int resource) {
		super(context, resource);
		this.activity = activity;
	}

	@Override
	protected void bindItem(int position, UserInfoBean item, View listItemView) {
		ImageView iv_avatar = (ImageView) findCachedView(R.id.iv_avatar, listItemView);
		TextView tv_name = (TextView) findCachedView(R.id.tv_name, listItemView);
		TextView tv_text1 = (TextView) findCachedView(R.id.tv_text1, listItemView);
		TextView tv_text2 = (TextView) findCachedView(R.id.tv_text2, listItemView);
		Button bt_follow = (Button) findCachedView(R.id.bt_follow, listItemView);
		TextView tv_friend_index = (TextView) findCachedView(R.id.tv_friend_index, listItemView);
		ImageView iv_gender = (ImageView) findCachedView(R.id.iv_gender, listItemView);
		ImageView iv_single = (ImageView) findCachedView(R.id.iv_single, listItemView);
		ImageView iv_user_type = (ImageView) findCachedView(R.id.iv_user_type, listItemView);
		ImageView iv_avatar2 = (ImageView) findCachedView(R.id.iv_avatar2, listItemView);
		TextView tv_name2 = (TextView) findCachedView(R.id.tv_name2, listItemView);
		Button bt_action2 = (Button) findCachedView(R.id.bt_action2, listItemView);

		View top_ct = findCachedView(R.id.top_ct, listItemView);
		View bottom_ct = findCachedView(R.id.bottom_ct, listItemView);

		// uid 0 means the entry exists only on Weibo, so there is no profile to open and the
		// invite has to go through a Weibo share.
		if (item.uid == 0) {
			top_ct.setVisibility(View.GONE);
			bottom_ct.setVisibility(View.VISIBLE);
			// Rows are recycled, so the uid tag must be cleared here; otherwise a reused row would
			// keep an earlier user's uid and open that profile on tap.
			listItemView.setTag(R.string.view_tag_key, null);

			ImageLoader.getInstance(this.activity.getApplicationContext()).displayImage(item.avatarId, iv_avatar2,
					false, ImageDefaults.AVATAR, ImageDefaults.AVATAR);

			tv_name2.setText("微博昵称：" + item.name);

			bt_action2.setOnClickListener(this.clickListener);
			// A String default tag (the nickname) plus the weiboId under view_tag_key is how the
			// click listener recognises a Weibo-only invite.
			bt_action2.setTag(item.name);
			bt_action2.setTag(R.string.view_tag_key, item.weiboId);

			// A positive apply id means an invite already exists: the button turns grey, says
			// "invited" and is disabled. Otherwise it is blue, says "invite to join" and is
			// enabled.
			if (item._inviteToGroupApplyId > 0) {
				bt_action2.setBackgroundResource(R.drawable.common_button_grey_selector);
				bt_action2.setText("已邀请");
				bt_action2.setEnabled(false);
			} else {
				bt_action2.setBackgroundResource(R.drawable.common_button_blue_selector);
				bt_action2.setText("邀请加入");
				bt_action2.setEnabled(true);
			}
		} else {
			top_ct.setVisibility(View.VISIBLE);
			bottom_ct.setVisibility(View.GONE);

			ImageLoader.getInstance(this.activity.getApplicationContext()).displayImage(item.avatarId, iv_avatar, false,
					ImageDefaults.AVATAR, ImageDefaults.AVATAR);
			tv_name.setText(item.name);

			// Any gender value other than 1 or -1 hides the icon, so a recycled row never shows a
			// stale one.
			if (item.gender == 1)// 1,男;-1,女
			{
				iv_gender.setVisibility(View.VISIBLE);
				iv_gender.setImageResource(R.drawable.male_icon_small);
			} else if (item.gender == -1) {
				iv_gender.setVisibility(View.VISIBLE);
				iv_gender.setImageResource(R.drawable.female_icon_small);
			} else {
				iv_gender.setVisibility(View.GONE);
			}

			if (item.aloneType == 1)// 1,单身
			{
				iv_single.setVisibility(View.VISIBLE);
			} else {
				iv_single.setVisibility(View.GONE);
			}

			// Only user types 5, 1 and 2 have a badge; every other value hides it.
			if (item.userType == 5) {
				iv_user_type.setVisibility(View.VISIBLE);
				iv_user_type.setImageResource(R.drawable.name_past_small);
			} else if (item.userType == 1) {
				iv_user_type.setVisibility(View.VISIBLE);
				iv_user_type.setImageResource(R.drawable.zhuanjia_auth_small);
			} else if (item.userType == 2) {
				iv_user_type.setVisibility(View.VISIBLE);
				iv_user_type.setImageResource(R.drawable.qiye_auth_small);
			} else {
				iv_user_type.setVisibility(View.GONE);
			}

			tv_friend_index.setText(" " + item.connectionsCount);
			tv_text1.setText(item.position);

			tv_text2.setText("微博昵称：" + item._fromDesc);

			if (item._inviteToGroupApplyId > 0) {
				bt_follow.setBackgroundResource(R.drawable.common_button_grey_selector);
				bt_follow.setText("已邀请");
				bt_follow.setEnabled(false);
			} else {
				bt_follow.setBackgroundResource(R.drawable.common_button_blue_selector);
				bt_follow.setText("邀请加入");
				bt_follow.setEnabled(true);
			}

			bt_follow.setOnClickListener(this.clickListener);
			// An Integer position tag marks a registered user; the click listener uses it to look
			// the item up again through getItemAt.
			bt_follow.setTag(Integer.valueOf(position));

			// A non-null uid under view_tag_key is what lets onItemClicked open this user's
			// profile.
			listItemView.setTag(R.string.view_tag_key, Long.valueOf(item.uid));
		}
	}

	@Override
	protected void onItemClicked(View itemView) {
		// The tag is either a Long uid or null (set for Weibo-only rows), so only registered users
		// open a profile.
		Long uid = (Long) itemView.getTag(R.string.view_tag_key);

		if (uid != null) {
			this.activity.startActivity(new Intent(WeiboInviteToGroupActivity.getContextActivity(this.activity),
					UserProfileActivity.class).putExtra("uid", uid.longValue()));
		}
	}
}
