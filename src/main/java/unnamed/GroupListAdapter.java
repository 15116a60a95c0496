/*
 * Binds each Group to a list row on the group main screen and routes taps by the current tab type.
 * bindItem shows the description only on tabs 2 and 3 and marks the creator or the privacy with an
 * icon. It fills three optional blocks: the latest broadcast, new member avatars and the newest
 * share. Each block is hidden unless both its total and its list are non-empty. The row position
 * is tagged on the view first, and onItemClicked reads it to pick the Group and start the matching
 * screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.bean.group.mygroup.Group;
import com.galvalio.android.bean.group.mygroup.GroupBroadcast;
import com.galvalio.android.bean.group.mygroup.GroupUser;
import com.galvalio.android.bean.group.mygroup.Topic;

public class GroupListAdapter extends AutoItemAdapter<Group> {

	final GroupMainActivity activity;

	/**
	 * Six avatar slot ids, indexed by bindItem's member loop; boundsize is either 5 or 6, so the
	 * index stays in range.
	 */
	private final int[] avatarIds = new int[] { R.id.iv_avatar0,
			R.id.iv_avatar1, R.id.iv_avatar2, R.id.iv_avatar3, R.id.iv_avatar4,
			R.id.iv_avatar5, };

	public GroupListAdapter(GroupMainActivity activity, Context context,
			int resource) {
		super(context, resource);
		this.activity = activity;
	}

	@Override
	protected void bindItem(int position, Group data, @NonNull View view) {

		// Set before any field is bound so onItemClicked can map the row back to its Group.
		view.setTag(R.string.view_tag_key, position);

		TextView tv_group_desc = (TextView) findCachedView(R.id.tv_group_desc,
				view);
		// TabCheckedChangeListener sets tab types 1, 2 and 3 for the my-group, suggestion and
		// search tabs; only the last two show the description.
		if (GroupMainActivity.getTabType(this.activity) == 2
				|| GroupMainActivity.getTabType(this.activity) == 3) {
			tv_group_desc.setVisibility(View.VISIBLE);
			tv_group_desc.setText(data.getDetail());
		} else {
			tv_group_desc.setVisibility(View.GONE);
		}

		TextView tv_group_name = (TextView) findCachedView(R.id.tv_group_name,
				view);

		TextView tv_group_member_count = (TextView) findCachedView(
				R.id.tv_group_member_count, view);

		TextView tv_group_share_count = (TextView) findCachedView(
				R.id.tv_group_share_count, view);

		ImageView iv_member_type = (ImageView) findCachedView(
				R.id.iv_member_type, view);
		
		ImageView iv_group_avatar = (ImageView) findCachedView(
				R.id.iv_group_avatar, view);

		LinearLayout ll_notice_ct = (LinearLayout) findCachedView(
				R.id.notice_ct, view);

		LinearLayout ll_new_member_avatar_ct = (LinearLayout) findCachedView(
				R.id.new_member_avatar_ct, view);

		RelativeLayout rl_new_share = (RelativeLayout) findCachedView(
				R.id.new_share_ct, view);

		ImageLoader.getInstance(this.activity.getApplicationContext())
				.displayImage(data.getImg(), iv_group_avatar, false,
						ImageDefaults.SIZE, ImageDefaults.SIZE);

		tv_group_name.setText(data.getName());
		tv_group_member_count.setText(data.getUcnt() + " 成员");
		tv_group_share_count.setText(data.getSharecnt() + " 圈内共享");

		// The creator's own groups get the master icon. Otherwise privacy 10 selects the open icon
		// and 30 the secret icon, and any other value leaves the icon unchanged.
		if (data.getCuid() == UserPrefs.getUid(this.activity
				.getApplicationContext())) {
			iv_member_type.setImageResource(R.drawable.master_ic);
		} else {
			if (data.getPrivacy() == 10) {
				iv_member_type.setImageResource(R.drawable.g_privacy_open);
			} else if (data.getPrivacy() == 30) {
				iv_member_type.setImageResource(R.drawable.g_privacy_secret);
			}
		}

		// Both the total and the list are checked, since a positive total with a null or empty
		// list would leave nothing to show; only the first broadcast is displayed.
		if (data.getBroadcasts() != null
				&& data.getBroadcasts().getTotal() > 0) {

			if (data.getBroadcasts().getList() != null
					&& data.getBroadcasts().getList().size() > 0) {

				ll_notice_ct.setVisibility(View.VISIBLE);

				TextView tv_group_notice = (TextView) findCachedView(
						R.id.tv_group_notice, view);

				tv_group_notice.setText(((GroupBroadcast) data.getBroadcasts().getList().get(0))
						.getContent());
			} else {
				ll_notice_ct.setVisibility(View.GONE);
			}
		} else {

			ll_notice_ct.setVisibility(View.GONE);
		}

		if (data.getUsers() != null && data.getUsers().getTotal() > 0) {

			if (data.getUsers().getList() != null
					&& data.getUsers().getList().size() > 0) {

				ll_new_member_avatar_ct.setVisibility(View.VISIBLE);

				TextView tv_new_member_count = (TextView) findCachedView(
						R.id.tv_new_member_count, view);
				int newSize = data.getUsers().getTotal();
				// A container with eight children allows six avatars, and any other child count
				// allows five. With total 7 and eight children the label reads "...7人"; with total
				// 4 it reads "4人".
				int boundsize = ll_new_member_avatar_ct.getChildCount() == 8 ? 6
						: 5;

				if (newSize > boundsize)
					tv_new_member_count.setText("..." + newSize + "人");
				else
					tv_new_member_count.setText(newSize + "人");

				// Each slot with no member for it is hidden with GONE, which clears avatars left
				// by a previous binding of this reused row.
				for (int i = 0; i < boundsize; i++) {
					ImageView groupUserImageView = (ImageView) findCachedView(
							this.avatarIds[i], view);

					// The comparison uses the reported total and the list size, since avatars are
					// read from getList(), which may hold fewer entries than the total.
					if (i < newSize && i < data.getUsers().getList().size()) {
						groupUserImageView.setVisibility(View.VISIBLE);

						String avatarUrl = ((GroupUser) data.getUsers().getList().get(i))
								.getUser().getImg();

						ImageLoader.getInstance(
								this.activity.getApplicationContext())
								.displayImage(avatarUrl, groupUserImageView,
										false, ImageDefaults.SIZE,
										ImageDefaults.SIZE);

					} else {
						groupUserImageView.setVisibility(View.GONE);
					}
				}
			} else {
				ll_new_member_avatar_ct.setVisibility(View.GONE);
			}

		} else {
			ll_new_member_avatar_ct.setVisibility(View.GONE);
		}

		if (data.getShares() != null && data.getShares().getTotal() > 0) {

			if (data.getShares().getList() != null
					&& data.getShares().getList().size() > 0) {
				rl_new_share.setVisibility(View.VISIBLE);

				TextView tv_new_share_count = (TextView) findCachedView(
						R.id.tv_new_share_count, view);

				TextView tv_new_share_title = (TextView) findCachedView(
						R.id.tv_new_share_title, view);

				if (data.getShares().getTotal() > 0) {
					tv_new_share_count.setVisibility(View.VISIBLE);

					tv_new_share_count.setText(data.getShares().getTotal() + "");

				} else {
					tv_new_share_count.setVisibility(View.GONE);
				}

				// Only the first share is shown, as the poster's name, a colon and the detail
				// text, set through EditTextUtils.setFaceText.
				Topic topic = (Topic) data.getShares().getList().get(0);

				// 服务端逻辑出了问题，topic.getUserItem()返回为空！！！
				if (topic.getUserItem() != null) {
					EditTextUtils.setFaceText(tv_new_share_title,
							topic.getUserItem().getName() + ": "
									+ topic.getDetail());
				} else {
					Logger.error(GroupMainActivity.getFragmentTag(activity), "服务端有严重逻辑错误 topic.getUserItem() is null");
				}
			} else {
				rl_new_share.setVisibility(View.GONE);
			}
		} else {
			rl_new_share.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onItemClicked(View v) {

		// The position tag set at the start of bindItem identifies the Group.
		int position = (Integer) v.getTag(R.string.view_tag_key);

		switch (GroupMainActivity.getTabType(this.activity)) {

		case 1:

			// Roles 1 and 2 count as able to administer; the flag is passed to
			// GroupInnerContentListActivity along with the group id and name.
			boolean isCanAdmin = this.getItemAt(position).getGroupUser()
					.getRole() == 2
					|| this.getItemAt(position).getGroupUser().getRole() == 1 ? true
					: false;

			this.activity.startActivity(new Intent(GroupMainActivity
					.getBaseActivity(this.activity),
					GroupInnerContentListActivity.class).putExtra("gId",
					this.getItemAt(position).getId()).putExtra("gName",
					this.getItemAt(position).getName()).putExtra("isCanAdmin",
					isCanAdmin));

			break;

		// The suggestion and search tabs open GroupInfoActivity with only the group id; any other
		// tab type does nothing.
		case 2:

			this.activity.startActivity(
					new Intent(GroupMainActivity.getLiveActivity(this.activity),
							GroupInfoActivity.class).putExtra("gId",
							this.getItemAt(position).getId()));

			break;

		case 3:

			this.activity.startActivity(
					new Intent(GroupMainActivity.getAppActivity(this.activity),
							GroupInfoActivity.class).putExtra("gId",
							this.getItemAt(position).getId()));
			break;
		}
	}
}
