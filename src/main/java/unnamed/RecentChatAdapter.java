/*
 * List adapter for the recent-chat rows. Each row shows the user's name, last message, avatar,
 * last message time and unread badge. It tags each row with the uid and unread count, which the
 * fragment's click and long-click listeners read. The row count is cached and refreshed only in
 * notifyDataSetChanged.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.bean.UserInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class RecentChatAdapter extends BaseListAdapter {

	final MessageTabFragment tab;

	private LayoutInflater inflater;

	/**
	 * Shared with the fragment, which changes it directly; after each change notifyDataSetChanged
	 * must run before the next layout.
	 */
	private ArrayList<UserInfoBean> users;

	/**
	 * Cached size of users. Without the override of notifyDataSetChanged, removing a row would
	 * leave getCount too large and getView would fail on the missing position.
	 */
	private int userCount;

	/**
	 * for formating last chat time
	 */
	private SimpleDateFormat timeFormat;

	public RecentChatAdapter(MessageTabFragment mt, LayoutInflater inflater, ArrayList<UserInfoBean> users) {
		tab = mt;
		this.inflater = inflater;
		this.users = users;
		this.userCount = users.size();
		// Produces, for example, "03-15 14:07". A cleared chat with time 0 shows the epoch in the
		// default time zone.
		this.timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
	}

	@Override
	public int getCount() {
		return userCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_list_item, parent, false);
		}

		UserInfoBean user = users.get(position);
		// The uid goes on the root view for RecentChatItemClickListener; the unread count goes
		// under a keyed tag for ItemLongClickListener.
		convertView.setTag(user.uid);
		convertView.setTag(R.string.view_tag_key, user.unReadChatCount);
		// user name
		TextView userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
		userNameView.setText(user.name);
		// user last chat
		TextView chatMsgView = (TextView) convertView.findViewById(R.id.tv_last_chat_msg);
		EditTextUtils.setTextSafe(chatMsgView, user.lastChatMsg);
		// user avatar
		ImageView avatarView = (ImageView) convertView.findViewById(R.id.iv_friend_avatar);
		// Also tagged here because the avatar has its own click listener, which receives this view
		// rather than the row.
		avatarView.setTag(user.uid);
		avatarView.setOnClickListener(avatarClickListener);
		ImageLoader.getInstance(tab.getActivity()).displayImage(user.avatarId, avatarView, false,
				ImageDefaults.SMALL_AVATAR, ImageDefaults.SMALL_AVATAR);
		// last chat time
		TextView chatTimeView = (TextView) convertView.findViewById(R.id.tv_last_msg_time);
		chatTimeView.setText(timeFormat.format(new Date(user.lastChatMsgTime)));
		// unread count
		TextView unreadView = (TextView) convertView.findViewById(R.id.tv_user_unread);

		if (user.unReadChatCount > 0) {
			// Counts above 99 show "..."; for example 150 shows "..." and 42 shows "42".
			if (user.unReadChatCount > 99) {
				unreadView.setText("...");
			} else {
				unreadView.setText(String.valueOf(user.unReadChatCount));
			}

			unreadView.setVisibility(View.VISIBLE);
		} else {
			unreadView.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Refreshed before the base call so the list reads the new count as it redraws.
		this.userCount = users.size();
		super.notifyDataSetChanged();
	}

	/**
	 * Field initializers run before the constructor body, so tab is still null here. The listener
	 * reads owner.tab only on click, by which time it has been set.
	 */
	private View.OnClickListener avatarClickListener = new AvatarClickListener4(this);

}
