/*
 * Routes a tap on one of the profile's list tabs to the matching list screen. The screen is chosen
 * by the integer tag on the tapped view, and the user's id and display name are passed along.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.activity.UserPartyListActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.UserShareListActivity;
import com.galvalio.android.activity.UserWendaListActivity;

public class ProfileTabClickListener implements View.OnClickListener {

	final UserProfileActivity activity;
	
	public ProfileTabClickListener(UserProfileActivity a){
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Until the activity reports a positive user id, the tap only shows a short toast and
		// opens nothing.
		if(UserProfileActivity.getUserId(activity) <= 0){
			Toast.makeText(activity.getApplicationContext(), "请稍等", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("uid", UserProfileActivity.getUserId(activity));
		intent.putExtra("name", UserProfileActivity.getDisplayName(activity));
		// Tag 1 opens shares, 2 and 3 open the wenda list with type extra 1 or 2, and 4 opens
		// parties. The tag must be one of these for the intent to name a target screen.
		switch((Integer)v.getTag()){
			case 1:
				intent.setClass(activity, UserShareListActivity.class);
				break;
			case 2:
				intent.setClass(activity, UserWendaListActivity.class);
				intent.putExtra("type", 1);
				break;
			case 3:
				intent.setClass(activity, UserWendaListActivity.class);
				intent.putExtra("type", 2);
				break;
			case 4:
				intent.setClass(activity, UserPartyListActivity.class);
				break;
		}
		activity.startActivity(intent);
	}

}
