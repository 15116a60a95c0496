/*
 * Opens UserProfileActivity for the uid that bindUserItem stored as the tapped card's tag, passed
 * as a primitive long extra. A view without that tag does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.UserProfileActivity;

class UserProfileClickListener implements View.OnClickListener {
	final FindFriendFragment fragment;
	UserProfileClickListener(FindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Long uid = (Long) view.getTag();
		if (uid != null) {
			Intent intent = new Intent(fragment.getActivity(),
					UserProfileActivity.class);
			intent.putExtra("uid", uid.longValue());
			fragment.startActivity(intent);
		}
	}
}
