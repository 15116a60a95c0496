/*
 * Binds the add-friend activity's user list to rows of the contact_item layout. Each action button
 * gets its row index under view_tag_key and an action code as its plain tag, read later by the
 * shared action listener, and each row is tagged with its index for the shared item listener. The
 * activity's mode chooses phone-contact or Weibo styling, and the item count is cached.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendFromOutsideActivity;
import com.galvalio.android.bean.UserInfoBean;

public class FriendListAdapter extends BaseListAdapter
{

	final AddFriendFromOutsideActivity activity;
	private View.OnClickListener itemClickListener = new FriendItemClickListener2(this);

	private View.OnClickListener buttonClickListener = new FriendActionClickListener(this);

	/**
	 * Cached size of the user list; after the list changes it must be refreshed through
	 * notifyDataSetChanged, or getCount reports the old number.
	 */
	private int count;

	public FriendListAdapter(final AddFriendFromOutsideActivity addFriendFromOutsideActivity)
	{
		this.activity = addFriendFromOutsideActivity;
		count = AddFriendFromOutsideActivity.getUsers(activity).size();
	}

	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public View getView(final int i, View view, final ViewGroup parent)
	{
		// Inflates only when no recycled row is given; otherwise the row is rebound in place, so
		// each branch below must set whatever it relies on.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.contact_item, parent, false);
		}

		final UserInfoBean userInfo = (UserInfoBean) AddFriendFromOutsideActivity.getUsers(activity).get(i);
		final ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		final TextView text1 = (TextView) view.findViewById(R.id.tv_title);
		final TextView text2 = (TextView) view.findViewById(R.id.tv_content);
		final Button actionButton = (Button) view.findViewById(R.id.action_button);
		actionButton.setOnClickListener(buttonClickListener);
		// One listener serves every row, so this index tag is how it finds which user was pressed.
		actionButton.setTag(R.string.view_tag_key, i);

		// Mode 1 styles rows with the phone icon; any other mode uses the Weibo icon.
		if (AddFriendFromOutsideActivity.getMode(activity) == 1) {
			if (!userInfo._isPhoneContact)
			{
				text1.setText(userInfo.name);
				text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				text2.setText(userInfo._fromDesc);
				text2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_icon2, 0, 0, 0);
				text2.setVisibility(View.VISIBLE);
				avatar.setVisibility(View.VISIBLE);

				ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
						userInfo.avatarId, avatar, false, ImageOptions.AVATAR_SIZE,
						ImageOptions.AVATAR_SIZE);
				// A value of 1 gives a grey button with code 2 (unfollow); any other value gives a
				// blue button with code 3 (follow).
				if (userInfo.isMyAttention == 1)
				{
					actionButton.setText("取消关注");
					actionButton.setBackgroundResource(R.drawable.common_button_grey_selector);
					actionButton.setTag(2);
				}
				else
				{
					actionButton.setText("关注");
					actionButton.setBackgroundResource(R.drawable.common_button_blue_selector);
					actionButton.setTag(3);
				}

			} else
			{
				text2.setVisibility(View.GONE);
				avatar.setVisibility(View.GONE);
				text1.setText(userInfo.name);
				text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_icon2, 0, 0, 0);
				actionButton.setText("短信邀请");
				actionButton.setTag(1);
			}
		} else {
			// A non-empty name selects the full row with avatar and follow button; an empty name
			// shows only the source description as the title, with the Weibo invite button, code
			// 4.
			if (!StringUtils.isEmpty(userInfo.name))
			{
				text1.setText(userInfo.name);
				text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				text2.setText(userInfo._fromDesc);
				text2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sina_icon2, 0, 0, 0);
				text2.setVisibility(View.VISIBLE);
				avatar.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
						userInfo.avatarId, avatar, false, ImageOptions.AVATAR_SIZE,
						ImageOptions.AVATAR_SIZE);
				if (userInfo.isMyAttention == 1)
				{
					actionButton.setText("取消关注");
					actionButton.setBackgroundResource(R.drawable.common_button_grey_selector);
					actionButton.setTag(2);
				}
				else
				{
					actionButton.setText("关注");
					actionButton.setBackgroundResource(R.drawable.common_button_blue_selector);
					actionButton.setTag(3);
				}
			} else
			{
				text2.setVisibility(View.GONE);
				avatar.setVisibility(View.GONE);
				text1.setText(userInfo._fromDesc);
				text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sina_icon2, 0, 0, 0);
				actionButton.setText("微博邀请");
				actionButton.setTag(4);
			}
		}
		view.setTag(i);
		view.setOnClickListener(itemClickListener);
		return view;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Recounts before notifying so getCount already returns the new size when the list view
		// queries it during the refresh.
		count = AddFriendFromOutsideActivity.getUsers(activity).size();
		super.notifyDataSetChanged();
	}
}
