/*
 * Feeds the share list of ShareListActivity. It inflates or reuses a row view for each item and
 * fills it with name, avatar, position with a gender icon, title, body content and counters. It
 * tags the row with the item id so that the click listener can open its detail. The item count is
 * cached and is only refreshed in notifyDataSetChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareListActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ShareListAdapter3 extends BaseListAdapter {

	final ShareListActivity activity;
	/**
	 * Cached size of the activity's item list. Any change to that list must be followed by
	 * notifyDataSetChanged, or getCount and the list disagree.
	 */
	private int itemCount;

	public ShareListAdapter3(ShareListActivity activity) {
		this.activity = activity;
		this.itemCount = ShareListActivity.getItems(activity).size();
	}

	@Override
	public int getCount() {
		return this.itemCount;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			// A non-null v is a recycled row, so every field below is overwritten to clear the
			// previous item's values.
			v = this.activity.getLayoutInflater().inflate(R.layout.bagua_list_item, parent, false);
		}
		ShareItem item = (ShareItem) ShareListActivity.getItems(this.activity).get(position);
		TextView tvUserName = ((TextView) v.findViewById(R.id.tv_user_name));
		// Any positive anonymous value hides the real user name behind a fixed placeholder.
		if (item.anonymous > 0) {
			tvUserName.setText("匿名");
		} else {
			tvUserName.setText(item.userName);
		}

		ImageView ivAvatar = ((ImageView) v.findViewById(R.id.iv_avatar));
		// The avatar is requested at 36 dp on each side, converted to pixels for the current
		// screen.
		int dipSize = AndroidUtil.dipToPx(this.activity.getApplicationContext(), 36.0F);
		ImageLoader.getInstance(this.activity.getApplicationContext()).displayImage(item.avatarUrl, ivAvatar, false,
				dipSize, dipSize);

		TextView tvPosition = ((TextView) v.findViewById(R.id.tv_user_position));
		tvPosition.setText(item.position);
		// 1 shows the male icon and -1 the female icon. Any other value clears the drawable, which
		// a recycled row would otherwise keep.
		if (item.gender == 1) {
			tvPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_icon_small, 0, 0, 0);
		} else if (item.gender == -1) {
			tvPosition.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_icon_small, 0, 0, 0);
		} else {
			tvPosition.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		EditTextUtils.setText(((TextView) v.findViewById(R.id.tv_bagua_title)), item.title);

		LinearLayout contentContainer = ((LinearLayout) v.findViewById(R.id.content_container));
		// Recycled rows still hold the previous item's content views, so they are removed before
		// the new content is added.
		contentContainer.removeAllViews();
		ShareListActivity.addContent(this.activity, contentContainer, item.content, item.contentExtra);

		((TextView) v.findViewById(R.id.tv_agree_count)).setText(item.agreeCount + "");
		((TextView) v.findViewById(R.id.tv_share_count)).setText(item.shareCount + "");
		((TextView) v.findViewById(R.id.tv_comment_count)).setText(item.commentCount + "");
		// ShareListItemClickListener2 reads this tag to find which item to open.
		v.setTag(item.id);
		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		// The count is refreshed before the base notification, so the list sees the new size when
		// it queries again.
		this.itemCount = ShareListActivity.getItems(this.activity).size();
		super.notifyDataSetChanged();
	}
}
