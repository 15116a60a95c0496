/*
 * List adapter that renders the activity's share items into bagua_list_item rows. Each row shows
 * the author or an anonymous label, the avatar, the position with a gender icon, the title, rich
 * content, and the agree, comment and share counts. Each row's tag holds the item id, which
 * ShareItemClickListener3 reads.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.UserShareListActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ShareListAdapter4 extends BaseListAdapter {
	
	final UserShareListActivity activity;
	/**
	 * Cached size of the activity's share list, read only in the constructor and in
	 * notifyDataSetChanged, so the activity must call that after changing its list.
	 */
	private int count;

	public ShareListAdapter4(UserShareListActivity activity) {
		this.activity = activity;
		this.count = UserShareListActivity.getShareItems(activity).size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused when given. Every field below is set again, so nothing from a
		// previous item remains.
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.bagua_list_item, parent, false);
		}
		ShareItem item = UserShareListActivity.getShareItems(activity).get(position);
		
		TextView tv = (TextView)view.findViewById(R.id.tv_user_name);
		if(item.anonymous > 0){
			tv.setText("匿名");
		}else{
			tv.setText(item.userName);
		}
		ImageView iv = (ImageView)view.findViewById(R.id.iv_avatar);
		// The avatar is requested at 36 dp square, converted to pixels for this screen's density.
		int w = AndroidUtil.dipToPx(activity.getApplicationContext(), 36f);
		ImageLoader loader = ImageLoader.getInstance(activity.getApplicationContext());
		loader.displayImage(item.avatarUrl, iv, false, w, w);
		
		tv = (TextView)view.findViewById(R.id.tv_user_position);
		tv.setText(item.position);
		// Gender 1 shows the male icon and -1 the female icon. Anything else clears the left
		// drawable, so a recycled row drops an old icon.
		if(item.gender == 1){
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_icon_small, 0, 0, 0);
		}else if(item.gender == -1){
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_icon_small, 0, 0, 0);
		}else{
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		TextView tv_bagua_title = (TextView)view.findViewById(R.id.tv_bagua_title);
		EditTextUtils.setText(tv_bagua_title, item.title);
		
		LinearLayout content_container = (LinearLayout)view.findViewById(R.id.content_container);
		// Cleared first so content left in a recycled row by its earlier item does not stay
		// alongside the new item's content.
		content_container.removeAllViews();
		UserShareListActivity.renderContent(activity, content_container, item.content, item.contentMeta);
		
		tv = (TextView)view.findViewById(R.id.tv_agree_count);
		tv.setText("" + item.agreeCount);
		
		tv = (TextView)view.findViewById(R.id.tv_comment_count);
		tv.setText("" + item.commentCount);
		tv = (TextView)view.findViewById(R.id.tv_share_count);
		tv.setText("" + item.shareCount);
		
		view.setTag(item.id);
				
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		count = UserShareListActivity.getShareItems(activity).size();
		super.notifyDataSetChanged();
	}
	
	

}
