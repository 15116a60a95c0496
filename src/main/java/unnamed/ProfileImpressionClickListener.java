/*
 * Click handler on the profile screen that opens the impression page for the shown user, passing
 * the user id as a string extra named uid.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.ImpressionForFriendActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class ProfileImpressionClickListener implements View.OnClickListener {
	
	final UserProfileActivity activity;
	
	public ProfileImpressionClickListener(UserProfileActivity a){
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ImpressionForFriendActivity.class).putExtra("uid", "" + UserProfileActivity.getUserId(activity)));
	}

}
