/*
 * Binds and handles clicks for the list rows under a group share, and the layout of each row
 * depends on the activity's list mode. Modes 1 and 2 show the top block with avatar, name, date
 * and follow button, and mode 2 also shows a source. Mode 3 shows the bottom block as a numbered
 * comment. bindItem tags each row with its position, and onItemClicked reads that tag back to open
 * either a reply screen or a user profile.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.CommonReplyActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.bean.group.mygroup.GroupShareListItemData;

public class GroupShareListAdapter extends AutoItemAdapter<GroupShareListItemData>
{
	final GroupShareDetailActivity activity;
	/**
	 * One instance serves all rows; FollowClickListener4 tells the rows apart by the position
	 * stored in each button's tag.
	 */
	private OnClickListener followListener = new FollowClickListener4(this);
	private OnClickListener avatarListener = new AvatarClickListener(this);

	public GroupShareListAdapter(GroupShareDetailActivity activity, Context context, int dataSectionSize)
	{
		super(context, dataSectionSize);
		this.activity = activity;
	}

	@Override
	protected void bindItem(int position, GroupShareListItemData obj, View cashedView)
	{
		View top = findCachedView(R.id.top_ct, cashedView);
		View bottom = findCachedView(R.id.bottom_ct, cashedView);
		// The modes match those set by TabClickListener4. Any value other than 1 to 3 changes
		// neither block's visibility, but the row tag below is still set.
		switch( GroupShareDetailActivity.getListMode(activity) )
		{
			case 1:
				top.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
				ImageView iv_avatar = (ImageView) findCachedView(R.id.iv_avatar, cashedView);
				TextView tv_name = (TextView) findCachedView(R.id.tv_name, cashedView);
				TextView tv_source = (TextView) findCachedView(R.id.tv_source, cashedView);
				TextView tv_date = (TextView) findCachedView(R.id.tv_date, cashedView);
				Button bt_follow = (Button) findCachedView(R.id.bt_follow, cashedView);
				ImageLoader.getInstance(activity.getApplicationContext()).displayImage(obj.getImg(), iv_avatar, false, Avatars.defaultImage, Avatars.defaultImage);
				tv_name.setText(obj.getName());
				// The source is cleared and its padding zeroed because the same view may last have
				// been bound in mode 2, with a source and right padding.
				tv_source.setText("");
				tv_source.setPadding(0, 0, 0, 0);
				tv_date.setText(obj.getCtime());
				// FollowClickListener4 reads this position to find the item.
				bt_follow.setTag(position);
				if( obj.isFollow() )
				{
					bt_follow.setText("已关注");
					bt_follow.setBackgroundResource(R.drawable.common_button_grey_selector);
					// A followed user gets the grey style and no listener. The listener is removed
					// explicitly in case the view last showed an unfollowed item.
					bt_follow.setOnClickListener(null);
				}
				else
				{
					bt_follow.setText("关注");
					bt_follow.setBackgroundResource(R.drawable.common_button_blue_selector);
					bt_follow.setOnClickListener(followListener);
				}
				break;
			case 2:
				top.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
				iv_avatar = (ImageView) findCachedView(R.id.iv_avatar, cashedView);
				tv_name = (TextView) findCachedView(R.id.tv_name, cashedView);
				tv_source = (TextView) findCachedView(R.id.tv_source, cashedView);
				tv_date = (TextView) findCachedView(R.id.tv_date, cashedView);
				bt_follow = (Button) findCachedView(R.id.bt_follow, cashedView);
				ImageLoader.getInstance(activity.getApplicationContext()).displayImage(obj.getImg(), iv_avatar, false, Avatars.defaultImage, Avatars.defaultImage);
				tv_name.setText(obj.getName());
				tv_source.setText(obj.getSource());
				// The right padding comes from the activity's getItemSpacing; mode 1 resets it to
				// zero.
				tv_source.setPadding(0, 0, GroupShareDetailActivity.getItemSpacing(activity), 0);
				tv_date.setText(obj.getCtime());
				bt_follow.setTag(position);
				if( obj.isFollow() )
				{
					bt_follow.setText("已关注");
					bt_follow.setBackgroundResource(R.drawable.common_button_grey_selector);
					bt_follow.setOnClickListener(null);
				}
				else
				{
					bt_follow.setText("关注");
					bt_follow.setBackgroundResource(R.drawable.common_button_blue_selector);
					// 关注
					bt_follow.setOnClickListener(followListener);
				}
				break;
			case 3:
				top.setVisibility(View.GONE);
				bottom.setVisibility(View.VISIBLE);
				ImageView iv_avatar2 = (ImageView) findCachedView(R.id.iv_avatar2, cashedView);
				// The avatar tag holds the commenter's uid for avatarListener.
				iv_avatar2.setTag(obj.getUid());
				iv_avatar2.setOnClickListener(avatarListener);
				TextView tv_name2 = (TextView) findCachedView(R.id.tv_name2, cashedView);
				TextView tv_time2 = (TextView) findCachedView(R.id.tv_time2, cashedView);
				TextView tv_comment_content = (TextView) findCachedView(R.id.tv_comment_content, cashedView);
				TextView tv_floor = (TextView) findCachedView(R.id.tv_floor, cashedView);
				ImageLoader.getInstance(activity.getApplicationContext()).displayImage(obj.getItem().getImg(), iv_avatar2, false, Avatars.defaultImage, Avatars.defaultImage);
				tv_name2.setText(obj.getItem().getName());
				tv_time2.setText(obj.getCtime());
				EditTextUtils.setFaceText(tv_comment_content, obj.getContent());
				// The floor number plus a suffix; for example, 7 becomes "7 楼".
				tv_floor.setText(obj.getFloor() + " 楼");
				break;
		}
		// This is set after the switch for every mode. onItemClicked returns early when the tag is
		// missing.
		cashedView.setTag(R.string.view_tag_key, position);
	}

	/**
	 * In mode 3 a tap replies to the comment unless the commenter is the current user. In the
	 * other modes it opens the profile of the row's user. For example, a comment with uid 42
	 * viewed by user 42 only shows the cannot-reply-to-self message.
	 */
	@Override
	protected void onItemClicked(View view)
	{
		Integer position = (Integer) view.getTag(R.string.view_tag_key);
		if( position == null )
			return;
		// The stored user id is narrowed to int so it can be compared with the item's int uid.
		int mid = (int) UserPrefs.getUserId(activity.getApplicationContext());
		if( GroupShareDetailActivity.getListMode(activity) == 3 )
		{
			if( getItemAt(position).getUid() != mid )
			{
				int commentId = getItemAt(position).getCmntid();
				String author = getItemAt(position).getItem().getName();
				// A reply needs a positive comment id and a non-empty author name. With commentId
				// 0 the reply screen is not opened and the row is only logged.
				if( commentId > 0 && !StringUtil.isEmpty(author) )
				{
					Intent intent = new Intent(GroupShareDetailActivity.getBoundActivity(activity), CommonReplyActivity.class);
					intent.putExtra("groupShareCommentId", commentId);
					intent.putExtra("title", author);
					// Request code 2 marks the reply result, while TextEditClickListener uses 1 on
					// the same activity.
					activity.startActivityForResult(intent, 2);
				}
				else
				{
					Logger.error(GroupShareDetailActivity.getLogLabel(activity), "commentId = 0 , name : " + author);
				}
			}
			else
			{
				GroupShareDetailActivity.presentMessage(activity, "不能回复自己");
			}
		}
		else
		{
			// The item's id is widened to long for the uid extra.
			activity.startActivity(new Intent(GroupShareDetailActivity.getLinkedActivity(activity), UserProfileActivity.class).putExtra("uid", (long) getItemAt(position).getId()));
		}
	}
}
