/*
 * List adapter for the invite-to-group screen. It binds each UserInfoBean to one of two layouts in
 * the same row view, chosen by uid. The shared InviteItemClickListener handles both invite buttons
 * and reads each button's tag to tell a registered user (Integer position) from an address-book
 * entry (String mobile). A row tagged with a uid opens that user's profile when tapped.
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
import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;
import com.galvalio.android.bean.UserInfoBean;

public class InviteContactAdapter extends AutoItemAdapter<UserInfoBean> {
    final ContactsInviteToGroupActivity activity;
    private View.OnClickListener inviteClickListener;

    public InviteContactAdapter(ContactsInviteToGroupActivity activity, Context ctx, int viewResId) {
        super(ctx, viewResId);
        // The listener is created before activity is assigned. This works because it reads
        // adapter.activity only when a click happens.
        this.inviteClickListener = new InviteItemClickListener(this);
        this.activity = activity;
    }

    @Override
    protected void onItemClicked(View view) {
        // Rows with a null tag, which are the uid-0 rows, ignore taps.
        Long tag = (Long) view.getTag(R.string.view_tag_key);
        if (tag != null) {
            this.activity.startActivity(new Intent(ContactsInviteToGroupActivity.getActivityInstance(this.activity), UserProfileActivity.class).putExtra("uid", tag.longValue()));
        }
    }

    @Override
    protected void bindView(int position, UserInfoBean info, View view) {
        ImageView iv_avatar = (ImageView) findCachedView(R.id.iv_avatar, view);
        TextView tv_name = (TextView) findCachedView(R.id.tv_name, view);
        TextView tv_text1 = (TextView) findCachedView(R.id.tv_text1, view);
        TextView tv_text2 = (TextView) findCachedView(R.id.tv_text2, view);
        Button bt_follow = (Button) findCachedView(R.id.bt_follow, view);
        TextView tv_index = (TextView) findCachedView(R.id.tv_friend_index, view);
        ImageView iv_gender = (ImageView) findCachedView(R.id.iv_gender, view);
        ImageView iv_single = (ImageView) findCachedView(R.id.iv_single, view);
        ImageView iv_level = (ImageView) findCachedView(R.id.iv_user_type, view);
        ImageView iv_avatar2 = (ImageView) findCachedView(R.id.iv_avatar2, view);
        TextView tv_name2 = (TextView) findCachedView(R.id.tv_name2, view);
        Button bt_invite = (Button) findCachedView(R.id.bt_action2, view);
        View top_ct = findCachedView(R.id.top_ct, view);
        View bottom_ct = findCachedView(R.id.bottom_ct, view);
        // A uid of 0 selects the bottom layout: address-book name and mobile, no avatar and no
        // profile link. Here 8 is View.GONE and 0 is View.VISIBLE.
        if (info.uid == 0) {
            top_ct.setVisibility(8);
            bottom_ct.setVisibility(0);
            iv_avatar2.setVisibility(8);
            view.setTag(R.string.view_tag_key, null);
            tv_name2.setText("通讯录名字：" + info._fromDesc + "\n" + "通讯录号码：" + info.mobile);
            bt_invite.setOnClickListener(this.inviteClickListener);
            // The String tag tells InviteItemClickListener to send an SMS invite to this number.
            bt_invite.setTag(info.mobile);
            // An invite apply id greater than 0 shows a grey, disabled "已邀请" button. Otherwise the
            // button is blue, enabled and reads "邀请加入". Each state is set in full because row
            // views are recycled.
            if (info._inviteToGroupApplyId > 0) {
                bt_invite.setBackgroundResource(R.drawable.common_button_grey_selector);
                bt_invite.setText("已邀请");
                bt_invite.setEnabled(false);
                return;
            }
            bt_invite.setBackgroundResource(R.drawable.common_button_blue_selector);
            bt_invite.setText("邀请加入");
            bt_invite.setEnabled(true);
            return;
        }
        top_ct.setVisibility(0);
        bottom_ct.setVisibility(8);
        ImageLoader.getInstance(this.activity.getApplicationContext()).displayImage(info.avatarId, iv_avatar, false, ImageDefaults.defaultImage, ImageDefaults.defaultImage);
        tv_name.setText(info.name);
        // Gender 1 shows the male icon and -1 the female icon. Any other value hides the icon.
        if (info.gender == 1) {
            iv_gender.setVisibility(0);
            iv_gender.setImageResource(R.drawable.male_icon_small);
        } else if (info.gender == -1) {
            iv_gender.setVisibility(0);
            iv_gender.setImageResource(R.drawable.female_icon_small);
        } else {
            iv_gender.setVisibility(8);
        }
        if (info.aloneType == 1) {
            iv_single.setVisibility(0);
        } else {
            iv_single.setVisibility(8);
        }
        // userType 5, 1 and 2 each pick a badge drawable. Any other value hides the badge.
        if (info.userType == 5) {
            iv_level.setVisibility(0);
            iv_level.setImageResource(R.drawable.name_past_small);
        } else if (info.userType == 1) {
            iv_level.setVisibility(0);
            iv_level.setImageResource(R.drawable.zhuanjia_auth_small);
        } else if (info.userType == 2) {
            iv_level.setVisibility(0);
            iv_level.setImageResource(R.drawable.qiye_auth_small);
        } else {
            iv_level.setVisibility(8);
        }
        tv_index.setText(" " + info.connectionsCount);
        tv_text1.setText(info.position);
        tv_text2.setText("通讯录名字：" + info._fromDesc);
        bt_follow.setOnClickListener(this.inviteClickListener);
        // The Integer position tag lets the click listener find this bean through getItemAt.
        bt_follow.setTag(Integer.valueOf(position));
        // The row's uid tag is what onItemClicked reads to open the profile.
        view.setTag(R.string.view_tag_key, Long.valueOf(info.uid));
        if (info._inviteToGroupApplyId > 0) {
            bt_follow.setBackgroundResource(R.drawable.common_button_grey_selector);
            bt_follow.setText("已邀请");
            bt_follow.setEnabled(false);
            return;
        }
        bt_follow.setBackgroundResource(R.drawable.common_button_blue_selector);
        bt_follow.setText("邀请加入");
        bt_follow.setEnabled(true);
    }
}
