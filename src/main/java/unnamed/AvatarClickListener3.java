/*
 * Opens a user's profile when a comment avatar is clicked. It reads the user id that
 * ShareDetailCommentAdapter.getView stored in the avatar's tag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.UserProfileActivity;

class AvatarClickListener3 implements View.OnClickListener {
	final ShareDetailCommentAdapter adapter;

	AvatarClickListener3(ShareDetailCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a non-null Long, or the unboxing throws; the adapter sets it from the
		// comment's userId on every bind.
		long uId = (Long) v.getTag();
		adapter.activity
				.startActivity(new Intent(adapter.activity, UserProfileActivity.class).putExtra("uid", uId));
	}
}
