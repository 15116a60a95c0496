/*
 * List adapter for the user's parties, shown newest first by reading the backing list from its
 * end. Each row shows the image, title, type, start time, address, a status badge, and the sign-up
 * and discussion counts. The whole row carries the party's activityId as its tag, so one shared
 * PartyClickListener can open the detail screen. The count is cached and refreshed only by
 * notifyDataSetChanged, so the activity must change the list and then call it.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.MyActActivity;
import com.galvalio.android.bean.PartyBean;

import java.util.ArrayList;

public class MyPartyListAdapter extends BaseListAdapter {
	private ArrayList<PartyBean> parties;
	/**
	 * Cached size of parties, used by getCount and by the reversed index in getView. With 5
	 * parties, position 0 reads index 4 and position 4 reads index 0. A stale value would read the
	 * wrong entry or run past the end.
	 */
	private int count;
	final MyActActivity activity;
	private OnClickListener itemClickListener = new PartyClickListener(this);
	
	public MyPartyListAdapter(MyActActivity myActActivity, ArrayList list) {
		activity = myActActivity;
		parties = list;
		count = parties.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public long getItemId(int position) {
		return parties.get(position).activityId;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if(v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.my_partys_list_item, parent, false);
		} 
		// newest parties are shown first
		PartyBean party = parties.get(count - position - 1);
		TextView title = (TextView) v.findViewById(R.id.tv_party_title);
		TextView type = (TextView) v.findViewById(R.id.tv_activity_type);
		TextView startTime = (TextView) v.findViewById(R.id.tv_start_time);
		TextView address = (TextView) v.findViewById(R.id.tv_address);
		TextView statusText = (TextView) v.findViewById(R.id.tv_party_status);
		TextView registCountText = (TextView) v.findViewById(R.id.rb_apply_count);
		TextView discussCountText = (TextView) v.findViewById(R.id.rb_talk_count);
		ImageView img = (ImageView) v.findViewById(R.id.iv_act_photo);
		
		ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
				party.img, img, false, ImageOptions.PARTY_DEFAULT, ImageOptions.PARTY_DEFAULT);
		
		title.setText(party.title);
		type.setText(party.partyTypeName);
		startTime.setText(party.startTime);
		address.setText(party.address);
			
		// Each listed status code sets both the background and the label. Code 6 and any other
		// unlisted value fall to the default branch, which only logs, so a recycled row keeps the
		// previous row's badge.
		switch (party.status) {
		case 0:
			statusText.setBackgroundResource(R.drawable.pause_status_small);
			statusText.setText("刚刚创建");
			break;
		case 1:
			statusText.setBackgroundResource(R.drawable.pause_status_small);
			statusText.setText("等待审核");
			break;
		case 2:
			statusText.setBackgroundResource(R.drawable.applying_icon);
			statusText.setText("正在报名");
			break;
		case 3:
			statusText.setBackgroundResource(R.drawable.cancel_status_small);
			statusText.setText("审核不过");
			break;
		case 4:
			statusText.setBackgroundResource(R.drawable.running_icon);
			statusText.setText("报名暂停");
			break;
		case 5:
			statusText.setBackgroundResource(R.drawable.overing_icon);
			statusText.setText("活动结束");
			break;
		case 7:
			statusText.setBackgroundResource(R.drawable.overing_icon);
			statusText.setText("活动取消");
			break;
		case 8:
			statusText.setBackgroundResource(R.drawable.running_icon);
			statusText.setText("报名结束");
			break;
		case 9:
			statusText.setBackgroundResource(R.drawable.applying_icon);
			statusText.setText("正在举行");
			break;
		default:
			LogUtil.error(activity.tag, "未知活动状态  status code:" + party.status);
			break;
		}
		
		registCountText.setText(String.valueOf(party.registCount) + " 报名");
		discussCountText.setText(String.valueOf(party.discussCount) + " 讨论");
		// PartyClickListener reads this tag as the party id.
		v.setTag(party.activityId);
		v.setOnClickListener(itemClickListener);
		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		count = parties.size();
		super.notifyDataSetChanged();
	}
}
