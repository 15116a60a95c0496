/*
 * List adapter that renders a party's meet entries into recycled meet_item rows, filling in
 * avatar, name, gender icon, time and content. Its count is cached from the list at construction
 * and refreshed only in notifyDataSetChanged, so callers must change the shared list and then call
 * that method. Avatar taps go to one shared listener that opens the tagged user's profile, except
 * on the current user's own rows.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.MeetActivity;
import com.galvalio.android.bean.MeetBean;
import com.galvalio.android.component.MyBaseAdapter;
import com.galvalio.android.utils.ImageLoader;

import java.util.ArrayList;

public class MeetListAdapter extends MyBaseAdapter {
	/**
	 * Cached size of meets. getCount returns this value rather than meets.size(), so it lags
	 * behind the list until notifyDataSetChanged runs.
	 */
	int count;
	ArrayList<MeetBean> meets;
	final MeetActivity activity;
	long currentUserId;
	private OnClickListener avatarClickListener = new AvatarClickListener2(this);
	
	public MeetListAdapter(MeetActivity meetActivity, ArrayList<MeetBean> meetList) {
		activity = meetActivity;
		meets = meetList;
		count = meets.size();
		// Read once. Entries whose uid equals this id get no avatar click handler.
		currentUserId = DZQPrefrence.getMyUid(activity.getApplicationContext());
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if(v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.meet_item, parent, false);
		} 
		MeetBean profile = meets.get(position);
		ImageView avatar = (ImageView)v.findViewById(R.id.iv_avatar);
		// no profile link for the current user's own entries
		if(currentUserId == profile.uid) {
			// Clearing the listener matters because rows are recycled and may still carry the
			// handler set for another user's entry.
			avatar.setOnClickListener(null);
		} else {
			avatar.setTag(profile.uid);
			avatar.setOnClickListener(avatarClickListener);
		}
		
		TextView name = (TextView)v.findViewById(R.id.tv_name);
		TextView gender = (TextView)v.findViewById(R.id.tv_icon);
		TextView signTime = (TextView)v.findViewById(R.id.tv_time);
		TextView summary = (TextView)v.findViewById(R.id.tv_content);
		
		ImageLoader.getInstance(activity.getApplicationContext()).loadImage(
				profile.avatarId
				, avatar, false, DZQConstant.SMALL_SIZE_DIP, DZQConstant.SMALL_SIZE_DIP);
		
		name.setText(profile.name);
		// Gender 1 shows the male icon and -1 the female icon. Any other value clears the drawable
		// so a recycled row does not keep an old icon.
		if(profile.gender == 1) {
			gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_icon, 0, 0, 0);
		} else if(profile.gender == -1) {
			gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_icon, 0, 0, 0);
		} else {
			gender.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		signTime.setText(profile.ctime);
		summary.setText(profile.content);
		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		count = meets.size();
		super.notifyDataSetChanged();
	}
}
