/*
 * Dispatches clicks in ImpressionForFriendActivity by view id. Back finishes the activity, invite
 * opens the friend invite list with type 2, the user area opens the friend's profile, and send
 * checks the typed tag before sending an ImpressionRequest. Other ids do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.ImpressionForFriendActivity;
import com.galvalio.android.activity.InviteFriendsListActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class ImpressionClickListener implements View.OnClickListener {
	final ImpressionForFriendActivity activity;

	public ImpressionClickListener(ImpressionForFriendActivity impressionForFriendActivity) {
		this.activity = impressionForFriendActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.finish();
			break;
		case R.id.invite:
			activity.startActivity(new Intent(activity, InviteFriendsListActivity.class).putExtra("type", 2));
			break;
		case R.id.userlayout:
			activity.startActivity(new Intent(activity, UserProfileActivity.class)
					.putExtra("nickName", ImpressionForFriendActivity.getNickName(activity))
					.putExtra("uid", Long.parseLong("" + ImpressionForFriendActivity.getUid(activity))));
			break;
		case R.id.SendImpression:
			// Blank or whitespace-only input gets a prompt toast. The length check and the sent
			// tag both use the untrimmed text.
			if (ImpressionForFriendActivity.getInputEdit(activity).getText().toString().trim().length() > 0) {
				if (ImpressionForFriendActivity.isTagTooLong(activity, ImpressionForFriendActivity.getInputEdit(activity).getText().toString())) {
					activity.showToast("每个标签请保持12字以内");
				}
				else {
					activity.showLoadingDialog();
					// As in ApplaudClickListener, the static tag must be set before the request
					// object is created and sent.
					ImpressionRequest.impressionTag = ImpressionForFriendActivity.getInputEdit(activity).getText().toString();
					
					activity.sendMessage(new ImpressionRequest(activity.getApplicationContext(), 
							ImpressionForFriendActivity.getUid(activity)));
				}
			}
			else {
				activity.showToast("请输入要发布的好友印象标签");
			}
			break;
		}
	}
}
