/*
 * Opens a user's profile when an avatar in the meet list is tapped, taking the user id from the
 * tapped view's tag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.activity.UserProfileActivity;

class AvatarClickListener2 implements OnClickListener {
	final MeetListAdapter adapter;
	AvatarClickListener2(MeetListAdapter meetlistadapter) {
		adapter = meetlistadapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold a Long. MeetListAdapter sets it to the entry's uid before it attaches
		// this listener.
		long uid = (Long)v.getTag();
		Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
		intent.putExtra("uid", uid);
		adapter.activity.startActivity(intent);
	}
}
