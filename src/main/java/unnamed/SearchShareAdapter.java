/*
 * List adapter for share search results held on the activity. Each row shows the poster (or an
 * anonymous label), a 36 dp avatar, position with a sex icon, title text with faces, the rendered
 * content blocks and agree, comment and share counts, and is tagged with the item id.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.SearchShareActivity;
import com.galvalio.android.utils.AndroidUtil;

public class SearchShareAdapter extends BaseListAdapter {

	final SearchShareActivity activity;
	/**
	 * Cached row count, refreshed only in the constructor and notifyDataSetChanged, so list
	 * changes must be followed by that call.
	 */
	private int count;

	public SearchShareAdapter(SearchShareActivity activity) {
		super();
		this.activity = activity;
		this.count = SearchShareActivity.getItems(this.activity).size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.bagua_list_item, parent, false);
		}
		BaguaBean bean = (BaguaBean) SearchShareActivity.getItems(this.activity).get(position);
		TextView nameText = (TextView) view.findViewById(R.id.tv_user_name);
		// Any positive anonymous value hides the user name behind the anonymous label.
		if (bean.anonymous > 0) {
			nameText.setText("匿名");
		} else {
			nameText.setText(bean.userName);
		}
		ImageView avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
		// The avatar is requested at 36 dp converted to pixels for both width and height.
		int size = AndroidUtil.dipToPx(
				SearchShareAdapter.this.activity.getApplicationContext(), 36);
		ImageLoader.getInstance(
				SearchShareAdapter.this.activity.getApplicationContext())
				.displayImage(bean.avatarUrl, avatarImage, false, size, size);
		TextView positionText = (TextView) view
				.findViewById(R.id.tv_user_position);
		positionText.setText(bean.position);
		// 1 shows the male icon, -1 the female icon, and anything else clears it; the clearing
		// matters because a recycled row may still carry an earlier icon.
		if (bean.sex == 1) {
			positionText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.male_icon_small, 0, 0, 0);
		} else if (bean.sex == -1) {
			positionText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.female_icon_small, 0, 0, 0);
		} else {
			positionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		TextView titleText = (TextView) view
				.findViewById(R.id.tv_bagua_title);
		FaceUtil.setFaceText(titleText, bean.title);
		LinearLayout contentContainer = (LinearLayout) view
				.findViewById(R.id.content_container);
		// A recycled row still holds the previous item's content views, so they are removed before
		// rendering this item's contents.
		contentContainer.removeAllViews();
		SearchShareActivity.renderContent(SearchShareAdapter.this.activity, contentContainer,
				bean.contents, bean.groupId);
		((TextView) view.findViewById(R.id.tv_agree_count)).setText(""
				+ bean.agreeCount);
		((TextView) view.findViewById(R.id.tv_comment_count)).setText(""
				+ bean.commentCount);
		((TextView) view.findViewById(R.id.tv_share_count)).setText(""
				+ bean.shareCount);
		// The item id is kept on the row for later lookup.
		view.setTag(Integer.valueOf(bean.id));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		this.count = SearchShareActivity.getItems(this.activity).size();
		super.notifyDataSetChanged();
	}

}
