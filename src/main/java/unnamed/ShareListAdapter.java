/*
 * Binds each share item from the activity's item list into a bagua_list_item row: author name or
 * anonymous label, avatar, position with gender icon, title text with faces, content blocks, and
 * the agree, share and comment counts. The row count is cached, so after the item list changes,
 * notifyDataSetChanged must run to refresh it. Each row is tagged with its item id for
 * ShareListItemClickListener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.CommonShareListActivity;
import com.galvalio.android.utils.AndroidUtil;

/******
 * 分享们的显示列表
 * 
 */
public class ShareListAdapter extends BaseListAdapter {
	final CommonShareListActivity activity;
	private int count;

	public ShareListAdapter(final CommonShareListActivity activity) {
		super();
		this.activity = activity;
		
		// This is a snapshot of the list size; getCount returns it until notifyDataSetChanged runs
		// again.
		this.count = CommonShareListActivity.getItems(this.activity).size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.bagua_list_item, parent, false);
		}
		final BaguaBean bagua = CommonShareListActivity.getItems(this.activity).get(position);
		final TextView userNameView = (TextView) convertView
				.findViewById(R.id.tv_user_name);
		// Any positive anonymous value hides the real user name.
		if (bagua.anonymous > 0) {
			userNameView.setText("匿名");
		} else {
			userNameView.setText(bagua.userName);
		}

		final ImageView avatarView = (ImageView) convertView
				.findViewById(R.id.iv_avatar);
		// 36 dp is converted to pixels and used as both the requested width and height of the
		// avatar.
		final int avatarWidthHeight = AndroidUtil
				.dipToPx(this.activity.getApplicationContext(), 36);
		ImageLoader
				.getInstance(this.activity.getApplicationContext())
				.displayImage(bagua.avatarUrl, avatarView, false,
						avatarWidthHeight, avatarWidthHeight);

		final TextView userPositionView = (TextView) convertView
				.findViewById(R.id.tv_user_position);
		userPositionView.setText(bagua.position);
		if (bagua.gender == 1) {
			userPositionView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.male_icon_small, 0, 0, 0);
		} else if (bagua.gender == -1) {
			userPositionView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.female_icon_small, 0, 0, 0);
		} else {
			// The drawable is cleared because a recycled row would otherwise keep the previous
			// item's gender icon.
			userPositionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		FaceUtil.setFaceText(
				((TextView) convertView.findViewById(R.id.tv_bagua_title)),
				bagua.content);

		final LinearLayout contentContainer = (LinearLayout) convertView
				.findViewById(R.id.content_container);
		// A recycled row still holds the previous item's blocks, so they are removed before this
		// item's blocks are rendered.
		contentContainer.removeAllViews();
		CommonShareListActivity.renderBlocksOf(this.activity, contentContainer, bagua.blocks,
				bagua.imageUrls);
		
		((TextView) convertView.findViewById(R.id.tv_agree_count))
				.setText(bagua.agreeCount + "");
		((TextView) convertView.findViewById(R.id.tv_share_count))
				.setText(bagua.shareCount + "");
		((TextView) convertView.findViewById(R.id.tv_comment_count))
				.setText(bagua.commentCount + "");
		
		// ShareListItemClickListener reads this tag back as an Integer id to open the detail
		// screen.
		convertView.setTag(bagua.id);
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		count = CommonShareListActivity.getItems(this.activity).size();
		super.notifyDataSetChanged();
	}
}
