/*
 * Binds GroupUser rows in the group member list. Each row shows a role header before each run of
 * same-role members, plus the avatar, badges, profile text and a selection checkbox whose
 * visibility depends on the viewer's role. All checkbox changes go to one shared
 * MemberCheckChangeListener, which finds the row through the checkbox tag and updates the
 * selection sets held by GroupMemberList. Tapping a row opens that member's profile. The header
 * logic compares each item with the one before it, so members must arrive grouped by role.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.bean.group.mygroup.GroupUser;

public class GroupMemberAdapter extends AutoItemAdapter<GroupUser> {
    private CompoundButton.OnCheckedChangeListener checkListener;
    /**
     * The current user's uid, narrowed with an int cast; it is compared against each row's uid so
     * the viewer never gets a checkbox on their own row.
     */
    final int ownUid;
    final GroupMemberList memberList;

    public GroupMemberAdapter(GroupMemberList memberList, Context context, int layoutResId) {
        super(context, layoutResId);
        this.memberList = memberList;
        ownUid = (int) UserPrefs.getUid(this.memberList.getApplicationContext());

        this.checkListener = new MemberCheckChangeListener(this);
    }

    @Override
    protected void bindItem(int position, GroupUser user, View view) {
        // onItemClicked reads this tag back to find the clicked item.
        view.setTag(R.string.view_tag_key, Integer.valueOf(position));
        TextView titleView = (TextView) findCachedView(R.id.tv_item_type_title, view);
        TextView lineView = (TextView) findCachedView(R.id.tv_line, view);
        ImageView avatarView = (ImageView) findCachedView(R.id.iv_avatar, view);
        ImageView userTypeView = (ImageView) findCachedView(R.id.iv_user_type, view);
        TextView nameView = (TextView) findCachedView(R.id.tv_name, view);
        TextView positionView = (TextView) findCachedView(R.id.tv_text1, view);
        TextView detailView = (TextView) findCachedView(R.id.tv_text2, view);
        TextView scoreView = (TextView) findCachedView(R.id.tv_friend_index, view);
        ImageView genderView = (ImageView) findCachedView(R.id.iv_gender, view);
        ImageView singleView = (ImageView) findCachedView(R.id.iv_single, view);
        CheckBox checkBox = (CheckBox) findCachedView(R.id.checkbox, view);
        // MemberCheckChangeListener maps the checkbox back to its item through this tag.
        checkBox.setTag(Integer.valueOf(position));
        checkBox.setOnCheckedChangeListener(this.checkListener);
        // 0 is View.VISIBLE and 8 is View.GONE. A header appears on the first row and wherever the
        // role differs from the row above; for example, roles 2, 2, 1 show headers on rows 0 and 2
        // only.
        if (position == 0) {
            titleView.setText(user.getMemberRoleStr());
            titleView.setVisibility(0);
            lineView.setVisibility(0);
        } else {
            if (user.getRole() == getItemAt(position - 1).getRole()) {
                titleView.setVisibility(8);
                lineView.setVisibility(8);
            } else {
                titleView.setText(user.getMemberRoleStr());
                titleView.setVisibility(0);
                lineView.setVisibility(0);
            }
        }
        ImageLoader.getInstance(memberList.getApplicationContext()).displayImage(user.getUser().getImg(),
                avatarView, false, ImageDefaults.defaultAvatar, ImageDefaults.defaultAvatar);
        // Types 1, 2 and 5 each show their own badge drawable, and any other type hides the badge
        // view.
        switch (user.getUser().getType()) {
            case 1: {
                userTypeView.setVisibility(0);
                userTypeView.setImageResource(R.drawable.zhuanjia_auth_small);
            }
            break;
            case 2: {
                userTypeView.setVisibility(0);
                userTypeView.setImageResource(R.drawable.qiye_auth_small);
            }
            break;
            case 5: {
                userTypeView.setVisibility(0);
                userTypeView.setImageResource(R.drawable.name_past_small);
            }
            break;
            default: {
                userTypeView.setVisibility(8);
            }
        }
        nameView.setText(user.getUser().getName());
        positionView.setText(user.getUser().getPosition());
        detailView.setText(user.getUser().getDetail());
        scoreView.setText(String.valueOf(user.getUser().getConnectionsScore()));
        // Gender 1 shows the male icon, -1 shows the female icon, and any other value hides the
        // icon.
        if (user.getUser().getGender() == 1) {
            genderView.setVisibility(0);
            genderView.setImageResource(R.drawable.male_icon_small);
        } else {
            if (user.getUser().getGender() == -1) {
                genderView.setVisibility(0);
                genderView.setImageResource(R.drawable.female_icon_small);
            } else {
                genderView.setVisibility(8);
            }
        }

        if (user.getUser().getSingle() == 1) {
            singleView.setVisibility(0);
        } else {
            singleView.setVisibility(8);
        }

        // A viewer with role 2 can tick every member except themselves. A viewer with role 1 can
        // tick only members whose role is neither 1 nor 2. Any other viewer role gets no
        // checkboxes.
        if (GroupMemberList.getMyRole(memberList) == 2) {
            if (user.getUid() == ownUid) {
                checkBox.setVisibility(8);
            } else {
                checkBox.setVisibility(0);
                if (GroupMemberList.getSelectedPositions(memberList).contains(user.getUser().getObjectId())) {
                    // The listener is detached while the tick is restored from the selection set.
                    // Without that, setChecked on a recycled row would fire the listener and
                    // change the selection sets.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(true);
                    checkBox.setOnCheckedChangeListener(this.checkListener);
                } else {
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(false);
                    checkBox.setOnCheckedChangeListener(this.checkListener);
                }
            }
        } else {
            if (GroupMemberList.getMyRole(memberList) == 1) {
                if ((user.getRole() == 2) || (user.getRole() == 1)) {
                    checkBox.setVisibility(8);
                } else {
                    checkBox.setVisibility(0);
                    if (GroupMemberList.getSelectedPositions(memberList).contains(user.getUser().getObjectId())) {
                        checkBox.setOnCheckedChangeListener(null);
                        checkBox.setChecked(true);
                        checkBox.setOnCheckedChangeListener(this.checkListener);
                    } else {
                        checkBox.setOnCheckedChangeListener(null);
                        checkBox.setChecked(false);
                        checkBox.setOnCheckedChangeListener(this.checkListener);
                    }
                }

            } else {
                checkBox.setVisibility(8);
            }

        }

    }

    @Override
    protected void onItemClicked(View view) {
        // Reads the position from the tag set in bindItem. The profile opens only for a positive
        // uid; otherwise an error is logged.
        Integer position = (Integer) view.getTag(R.string.view_tag_key);
        if (position != null) {
            long l = getItemAt(position.intValue()).getUid();
            if (l > 0L) {
                memberList.startActivity(new Intent(GroupMemberList.getOwnerActivity(this.memberList), UserProfileActivity.class).putExtra("uid", l));
            } else {
                AppLog.error(GroupMemberList.getSceneTag(this.memberList), "uid = 0");
            }
        } else {
            AppLog.error(GroupMemberList.getFlowTag(this.memberList), "position is null");
        }
    }
}
