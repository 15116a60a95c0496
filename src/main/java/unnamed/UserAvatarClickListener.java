/*
 * Opens the profile of the user whose id is stored on the avatar view. The id is read from the
 * avatar view's tag, not from the tapped view, and a missing id makes the tap do nothing. The id
 * is sent as a long "uid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class UserAvatarClickListener implements View.OnClickListener {
	final QuestionDetailActivity activity;
	
	public UserAvatarClickListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Long userId = (Long) QuestionDetailActivity.getAvatarView(activity).getTag();
		if (userId != null) {
			activity.startActivity(new Intent(activity.getActivity(), UserProfileActivity.class).putExtra("uid", userId.longValue()));
		}
	}
}
