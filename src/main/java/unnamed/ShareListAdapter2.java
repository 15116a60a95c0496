/*
 * Binds the activity's share items to list rows. Each row shows a name or an anonymous label, a
 * 36dp avatar, the position with a gender icon, the title as face text, the rendered content, and
 * the agree, share and comment counts. The count is cached at construction and in
 * notifyDataSetChanged, so the activity's items must be updated before that call.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyShareListActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ShareListAdapter2 extends BaseListAdapter {

	final MyShareListActivity activity;

	public ShareListAdapter2(MyShareListActivity activity) {
		super();
		this.activity = activity;
		// getCount returns this cached size until notifyDataSetChanged recounts the items.
		count = MyShareListActivity.getShareItems(activity).size();
	}
	
	private int count;
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.bagua_list_item, parent, false);
		}
		
		// The item is read from the activity's list on each bind, so that list must hold at least
		// as many items as the cached count.
		ShareItem sItem = (ShareItem) MyShareListActivity.getShareItems(activity).get(position);
		
		TextView tv= (TextView) convertView.findViewById(R.id.tv_user_name);
		// Any anonymous value above 0 shows a fixed label instead of the user's name.
		if (sItem.anonymous > 0) {
			tv.setText("匿名");
		}else {
			tv.setText(sItem.name);
		}
		
		ImageView iView = (ImageView) convertView.findViewById(R.id.iv_avatar);
		int size = AndroidUtil.dipToPx(activity.getApplicationContext(), 36f);
		ImageLoader.getInstance(activity.getApplicationContext()).displayImage(sItem.avatarUrl, iView, false, size, size);
		
		tv = (TextView) convertView.findViewById(R.id.tv_user_position);
		tv.setText(sItem.position);
		
		// A gender of 1 gets the male icon and -1 the female icon; any other value clears the
		// icon, which a recycled row may still carry.
		if (sItem.gender == 1) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_icon_small, 0, 0, 0);
		}else if (sItem.gender == -1) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_icon_small, 0, 0, 0);
		}else {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		TextView titleTV = (TextView) convertView.findViewById(R.id.tv_bagua_title);
		EditTextUtils.setFaceText(titleTV, sItem.title);
		
		LinearLayout contentContainer = (LinearLayout) convertView.findViewById(R.id.content_container);
		// Old content views are removed first, or renderContent would add to what a recycled row
		// already holds.
		contentContainer.removeAllViews();
		MyShareListActivity.renderContent(activity, contentContainer, sItem.contents, sItem.itemType);
		
		tv = (TextView) convertView.findViewById(R.id.tv_agree_count);
		tv.setText(String.valueOf(sItem.agreeCount));
		
		tv = (TextView) convertView.findViewById(R.id.tv_share_count);
		tv.setText(String.valueOf(sItem.shareCount));

		tv = (TextView) convertView.findViewById(R.id.tv_comment_count);
		tv.setText(String.valueOf(sItem.commentCount));
		
		// The row tag holds the share item's id.
		convertView.setTag(sItem.id);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Recounting before super ensures the list sees the new size when it redraws.
		count = MyShareListActivity.getShareItems(activity).size();
		super.notifyDataSetChanged();
	}

}
