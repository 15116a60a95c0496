/*
 * Builds the rows of the share detail list from the activity's comment list, in one of two layouts
 * chosen by the activity's list type. Type 3 shows full comments; types 1 and 2 show user rows
 * with an optional forward target. Every avatar carries its user id in its tag and shares one
 * AvatarClickListener3, which opens that user's profile. The row count is cached and refreshed
 * only in notifyDataSetChanged, so the activity must call it after changing the list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ShareDetailCommentAdapter extends BaseListAdapter {
	final ShareDetailActivity activity;
	private View.OnClickListener avatarClickListener = new AvatarClickListener3(this);
	/**
	 * Count cached from the comment list. getView indexes that list by position, so the count and
	 * the list must agree.
	 */
	private int itemCount;

	public ShareDetailCommentAdapter(ShareDetailActivity activity2) {
		activity = activity2;
		itemCount = ShareDetailActivity.getCommentList(activity).size();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed; rows are built straight from the activity's list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// Rows carry an Integer layout tag, 3 or 12. A recycled row that was inflated for the
		// other layout is inflated again instead of being reused.
		if (ShareDetailActivity.getListType(activity) == 3) {
			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.bagua_comment_item, parent, false);
				view.setTag(3);
			} else {
				// Recycled row tags must be Integer or null, or this cast throws.
				Integer tag = (Integer) view.getTag();
				if (tag != null) {
					switch (tag) {
					case 3:
						break;
					default:
						view = activity.getLayoutInflater().inflate(R.layout.bagua_comment_item, parent, false);
						view.setTag(3);
						break;
					}
				} else {
					view = activity.getLayoutInflater().inflate(R.layout.bagua_comment_item, parent, false);
					view.setTag(3);
				}
			}

			CommentItem comment = ShareDetailActivity.getCommentList(activity).get(position);
			ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			avatar.setTag(comment.userId);// 存放id
			avatar.setOnClickListener(avatarClickListener);
			TextView userName = (TextView) view.findViewById(R.id.tv_comment_user_name);
			TextView date = (TextView) view.findViewById(R.id.tv_comment_date);
			TextView content = (TextView) view.findViewById(R.id.tv_comment_content);

			userName.setText(comment.userName);
			date.setText(comment.date);
			FaceTextUtil.setFaceText(content, comment.content);

			// Comment avatars are 36 dp square, converted to pixels.
			int width = AndroidUtil.dipToPx(activity.getApplicationContext(), 36);
			ImageLoader.getInstance(activity.getApplicationContext()).displayImage(comment.avatarUrl, avatar, false,
					width, width);
		} else if (ShareDetailActivity.getListType(activity) == 1 || ShareDetailActivity.getListType(activity) == 2) {
			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.good_or_turn_item, parent, false);
				view.setTag(12);
			} else {
				Integer tag = (Integer) view.getTag();
				if (tag != null) {
					switch (tag) {
					case 12:
						break;
					default:
						view = activity.getLayoutInflater().inflate(R.layout.good_or_turn_item, parent, false);
						view.setTag(12);
						break;
					}
				} else {
					view = activity.getLayoutInflater().inflate(R.layout.good_or_turn_item, parent, false);
					view.setTag(12);
				}
			}

			CommentItem comment = ShareDetailActivity.getCommentList(activity).get(position);
			ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			avatar.setTag(comment.userId);// 存放id
			avatar.setOnClickListener(avatarClickListener);
			// User rows use the app's default avatar size instead.
			ImageLoader.getInstance(activity.getApplicationContext()).displayImage(comment.avatarUrl, avatar, false,
					AppConfig.DEFAULT_AVATAR_SIZE, AppConfig.DEFAULT_AVATAR_SIZE);

			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvContent.setText(comment.userName);
			// Example: a forwardTo of "abc" shows the user name, a new line, then "转发到  abc". An
			// empty forwardTo shows only the name.
			if (!StringUtil.isEmpty(comment.forwardTo))
				tvContent.append("\n转发到  " + comment.forwardTo);
			TextView date = (TextView) view.findViewById(R.id.tv_date);
			date.setText(comment.date);
		} else {
			// Any other type leaves the row as convertView without binding it.
			AppLogger.error(activity.tag, "tabMode unexpect. tabMode = " + ShareDetailActivity.getListType(activity));
		}

		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// The cached count is refreshed before the base class tells the list to redraw.
		itemCount = ShareDetailActivity.getCommentList(activity).size();
		super.notifyDataSetChanged();
	}
}
