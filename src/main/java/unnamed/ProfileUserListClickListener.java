/*
 * Opens the common user list for the shown profile. The list mode comes from the tapped view's
 * integer tag, and the name is read from the on-screen name view.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.activity.CommonUserListActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class ProfileUserListClickListener implements View.OnClickListener {

	final UserProfileActivity activity;
	
	public ProfileUserListClickListener(UserProfileActivity a){
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// Without a positive user id it only shows a short toast and starts nothing.
		if(UserProfileActivity.getUserId(activity) <= 0){
			Toast.makeText(activity.getApplicationContext(), "请稍等", Toast.LENGTH_SHORT).show();
			return;
		}
		int mode = (Integer)v.getTag();
		Intent intent = new Intent(activity, CommonUserListActivity.class);
		
		intent.putExtra("mode", mode);
		intent.putExtra("queryUid", UserProfileActivity.getUserId(activity));
		intent.putExtra("name", UserProfileActivity.getUserNameView(activity).getText().toString());
		activity.startActivity(intent);
		
	}

}
