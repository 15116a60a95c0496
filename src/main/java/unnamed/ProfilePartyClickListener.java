/*
 * Click handler that opens the detail screen of the party attached to a profile entry, taken from
 * the data object given at construction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.procotol.HttpGetUserProfile_Share_Wenda;

public class ProfilePartyClickListener implements View.OnClickListener {
	
	final UserProfileActivity activity;
	final HttpGetUserProfile_Share_Wenda data;
	
	public ProfilePartyClickListener(UserProfileActivity a, HttpGetUserProfile_Share_Wenda d){
		this.activity = a;
		this.data = d;
	}

	@Override
	public void onClick(View v) {
		// The party id is narrowed to int, so the pid extra is stored as an int, not a long.
		activity.startActivity(new Intent(activity, PartyDetailActivity.class).putExtra("pid", (int)data.party.id));
	}

}
