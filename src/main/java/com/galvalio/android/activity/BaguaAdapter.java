/*
 * Binds each ShareBean in the owning CommonShareListActivity's datas list to a recycled
 * common_share_item row: author, avatar, position with a gender icon, title, rich content, time
 * and counters. The row count is cached in size and is refreshed only in notifyDataSetChanged, so
 * the activity must call that after changing datas. Each row is tagged with its baguaId, which
 * ItemClickListener reads back on click.
 */
package com.galvalio.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.bean.ShareBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.DateFormat;
import com.galvalio.android.utils.FaceUtil;
import com.galvalio.android.utils.ImageLoader;

class BaguaAdapter extends MyBaseAdapter {
	final CommonShareListActivity activity;
	/**
	 * Snapshot of datas.size(); getCount reports this value, not the live list size.
	 */
	private int size;

	public BaguaAdapter(CommonShareListActivity activity) {
		this.activity = activity;
		size = activity.datas.size();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled row is offered; every field below is then
		// overwritten, so nothing from the previous item shows through.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.common_share_item, parent, false);
		}
		ShareBean share = activity.datas.get(position);
		TextView tv = (TextView) convertView
				.findViewById(R.id.person_nick);
		// Any positive _anonymous hides the user name behind a fixed label.
		if (share._anonymous > 0)
			tv.setText("匿名");
		else
			tv.setText(share.userName);
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.person_icon);
		// The avatar is requested at 36 dip in both width and height.
		int dip50 = AndroidUtil.convertDipsToPixels(
				activity.getApplicationContext(), 36);
		ImageLoader.getInstance(activity.getApplicationContext()).loadImage(
				share.img, iv, false, dip50, dip50);

		tv = (TextView) convertView
				.findViewById(R.id.person_position);
		tv.setText(share.position);
		// A gender of 1 shows the male icon on the left and -1 the female icon. Any other value
		// clears the drawable, so a recycled row loses its old icon.
		if(share.gender == 1){
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_male, 0, 0,
					0);
		}else if(share.gender == -1){
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_female, 0, 0,
					0);
		}else{
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
		}
		tv = (TextView) convertView
				.findViewById(R.id.baguaTitle);
		FaceUtil.replace(tv, share.baguaTitle);

		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.baguaContent);
		// A recycled row still holds the previous item's content views. Clearing them first keeps
		// setSpecialContent from appending to them.
		layout.removeAllViews();
		activity.setSpecialContent(layout, share.contents, share._imgCount);
		tv = (TextView) convertView
				.findViewById(R.id.baguaTime);
		tv.setText(DateFormat.format(share.dateStr));
		tv = (TextView) convertView
				.findViewById(R.id.voteUp);
		tv.setText("" + share.voteUp);
		tv = (TextView) convertView
				.findViewById(R.id.action_share_count);
		tv.setText("" + share.shareCount);
		tv = (TextView) convertView
				.findViewById(R.id.action_comment_count);
		tv.setText("" + share.commentCount);
		// ItemClickListener casts this tag back to Integer.
		convertView.setTag(share.baguaId);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The cached count is refreshed before the base class notifies observers, so the list
		// reads the new size.
		size = activity.datas.size();
		super.notifyDataSetChanged();
	}
}
