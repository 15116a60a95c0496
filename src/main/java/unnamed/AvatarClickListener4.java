/*
 * Opens a user's profile page when the avatar in a recent-chat row is clicked. The uid comes from
 * the avatar's tag, which RecentChatAdapter.getView sets.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.UserProfileActivity;

class AvatarClickListener4 implements View.OnClickListener {

	final RecentChatAdapter owner;

	AvatarClickListener4(RecentChatAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is boxed as a Long by the adapter, so this unboxing depends on getView having
		// tagged the view first.
		long uid = (Long) v.getTag();
		switch (v.getId()) {
			case R.id.iv_friend_avatar:
				Intent intent = new Intent(owner.tab.getActivity(), UserProfileActivity.class);
				intent.putExtra("uid", uid);
				owner.tab.startActivity(intent);
				break;
		}
	}
}
