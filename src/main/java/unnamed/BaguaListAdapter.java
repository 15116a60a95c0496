/*
 * Binds HotShareActivity's share list to bagua_list_item rows. Each row shows the author name or
 * an anonymous label, the avatar, the position text with a gender icon, the title with face
 * replacement, the body content and the vote, comment and share counts. The row count is cached
 * and refreshed only in notifyDataSetChanged, so that must be called after the share list changes
 * or getCount goes stale. Each row's tag is its baguaId, which HotShareItemClickListener reads.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.HotShareActivity;
import com.galvalio.android.bean.ShareBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.ImageLoader;

public class BaguaListAdapter extends MyBaseAdapter {
	final HotShareActivity activity;
	
	/**
	 * Snapshot of the share list size, set in the constructor and in notifyDataSetChanged only.
	 */
	private int count;
	
	public BaguaListAdapter(HotShareActivity activity2) {
		activity = activity2;
		
		count = HotShareActivity.getShares(activity).size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().
					inflate(R.layout.bagua_list_item, parent, false);
		}
		
		final ShareBean fb = (ShareBean) HotShareActivity.getShares(activity).get(position);
		TextView tv_user_nickname = (TextView) convertView.findViewById(R.id.tv_user_name);
		
		// 匿名时昵称显示为“匿名”
		if (fb._anonymous > 0) {
			tv_user_nickname.setText("匿名");
		}
		else {
			tv_user_nickname.setText(fb.userName);
		}
		
		ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		// The avatar is requested at 36 dp converted to pixels, used for both width and height.
		int defaultWidth = AndroidUtil.convertDipsToPixels(activity.getApplicationContext(), 36.0F);
		ImageLoader.getInstance(activity.getApplicationContext()).loadImage(fb.img,
				iv_avatar, false, defaultWidth, defaultWidth);
		
		TextView tv_user_position = (TextView) convertView.findViewById(R.id.tv_user_position);
		tv_user_position.setText(fb.position);
		if (fb.gender == 1) {
			tv_user_position.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_icon_small,
					0, 0, 0);
		}
		else if (fb.gender == -1) {
			tv_user_position.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_icon_small,
					0, 0, 0);
		}
		else {
			// Rows are recycled, so for any gender other than 1 or -1 the drawable is cleared
			// explicitly; otherwise a reused row would keep an earlier item's icon.
			tv_user_position.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		TextView tv_bagua_title = (TextView) convertView.findViewById(R.id.tv_bagua_title);
		FaceUtil.replace(tv_bagua_title, fb.baguaTitle);
		
		// 显示正文
		LinearLayout content_container = (LinearLayout) convertView
				.findViewById(R.id.content_container);
		// A recycled convertView still holds its previous item's content views, so the container
		// is emptied before renderContentFor fills it.
		content_container.removeAllViews();
		HotShareActivity.renderContentFor(activity, content_container, fb.contents, fb._imgCount);
		
		TextView tv_agree_count = (TextView) convertView.findViewById(R.id.tv_agree_count);
		TextView tv_add_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
		TextView tv_share_count = (TextView) convertView.findViewById(R.id.tv_share_count);
		
		tv_agree_count.setText("" + fb.voteUp);
		tv_add_count.setText("" + fb.commentCount);
		tv_share_count.setText("" + fb.shareCount);
		
		// This boxed int tag is what HotShareItemClickListener casts back to open the detail
		// screen.
		convertView.setTag(fb.baguaId);
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The cached count is updated before super notifies observers, so the list re-queries
		// getCount with the new size.
		count = HotShareActivity.getShares(activity).size();
		
		super.notifyDataSetChanged();
	}
}
