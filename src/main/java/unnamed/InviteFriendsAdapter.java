/*
 * Binds one friend per row of the invite-friends list: name, detail, an invited badge, a selection
 * checkbox and an avatar image. The checkbox carries the friend id as tag. It starts checked if
 * the friend is already invited or if the id is already in the activity's selected-id list, so
 * earlier choices reappear when a row is bound again. InviteCheckListener updates that list on
 * clicks, and AvatarClickListener opens the profile.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.InviteFriendsListActivity;

public class InviteFriendsAdapter extends AutoItemAdapter<InviteFriend> {
    
    /**
     * Screen whose selected-id list and context the row listeners use.
     */
    final InviteFriendsListActivity activity;

    public InviteFriendsAdapter(final InviteFriendsListActivity activity, Context context, int layoutResID) {
        super(context, layoutResID);
        this.activity = activity;
    }

    @Override
    protected void bindItem(int i, InviteFriend friend, @NonNull View view) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        ImageView img = (ImageView) view.findViewById(R.id.avatar_img);
        TextView nickTv = (TextView) view.findViewById(R.id.nickname);
        TextView detailTv = (TextView) view.findViewById(R.id.detail);
        TextView statusTv = (TextView) view.findViewById(R.id.invited_tv);
        nickTv.setText(friend.name);
        // The literal string "null" counts as no detail, so the field is cleared.
        if (friend.detail != null && !friend.detail.equals("null")) {
            detailTv.setText(friend.detail);
        } else {
            detailTv.setText("");
        }
        // The invited badge is visible only for friends already invited.
        if (friend.invited) {
            statusTv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setVisibility(View.GONE);
        }
        checkBox.setChecked(friend.invited);
        checkBox.setTag(friend.id);
        // This check runs after setChecked(friend.invited), so a friend picked earlier stays
        // checked even if not yet invited. The Integer cast makes contains compare by value.
        if (InviteFriendsListActivity.getSelectedIds(activity).contains((Integer)checkBox.getTag())) {
            checkBox.setChecked(true);
        }
        // Avatars load through the application context, with the same default image passed in both
        // image slots.
        ImageLoader.getInstance(activity.getApplicationContext()).displayImage(friend.avatar, img, false, ImageDefaults.defaultImage, ImageDefaults.defaultImage);
        // Fresh listeners are made on every bind, each holding this row's own checkbox and friend.
        checkBox.setOnClickListener(new InviteCheckListener(this, checkBox));
        img.setOnClickListener(new AvatarClickListener(this, friend));
    }

    @Override
    protected void onItemClicked(View paramView) {

    }
    
}
