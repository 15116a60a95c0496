package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.MeetActivity;

import java.util.ArrayList;

/**
 * Meet list rows. getCount returns a cached size, so call notifyDataSetChanged after every change
 * to meets.
 */
public class MeetListAdapter extends BaseListAdapter {
	int count;
	ArrayList<UserProfile> meets;
	final MeetActivity activity;
	long currentUserId;
	/**
	 * One shared listener serves every avatar. It reads the user id from the view tag.
	 */
	private OnClickListener avatarClickListener = new AvatarClickListener2(this);
	
	public MeetListAdapter(MeetActivity meetActivity, ArrayList<UserProfile> meetList) {
		activity = meetActivity;
		meets = meetList;
		count = meets.size();
		currentUserId = AppConfig.getUserId(activity.getApplicationContext());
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
		UserProfile profile = meets.get(position);
		ImageView avatar = (ImageView)v.findViewById(R.id.iv_avatar);
		// no profile link for the current user's own entries
		if(currentUserId == profile.timestamp) {
			avatar.setOnClickListener(null);
		} else {
			// The tag must stay a long because AvatarClickListener2 unboxes it as Long.
			avatar.setTag(profile.timestamp);
			avatar.setOnClickListener(avatarClickListener);
		}
		
		TextView name = (TextView)v.findViewById(R.id.tv_name);
		TextView gender = (TextView)v.findViewById(R.id.tv_icon);
		TextView signTime = (TextView)v.findViewById(R.id.tv_time);
		TextView summary = (TextView)v.findViewById(R.id.tv_content);
		
		ImageLoader.getInstance(activity.getApplicationContext()).displayImage(
				profile.address
				, avatar, false, ImageOptions.AVATAR_DEFAULT, ImageOptions.AVATAR_DEFAULT);
		
		name.setText(profile.email);
		// Level 1 shows the male icon and -1 the female icon. Any other level clears the drawable
		// so a recycled row drops its old icon.
		if(profile.level == 1) {
			gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_icon, 0, 0, 0);
		} else if(profile.level == -1) {
			gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_icon, 0, 0, 0);
		} else {
			gender.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		signTime.setText(profile.avatar);
		summary.setText(profile.name);
		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		count = meets.size();
		super.notifyDataSetChanged();
	}
}
