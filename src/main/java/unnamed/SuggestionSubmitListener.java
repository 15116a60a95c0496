/*
 * On click with no users checked, opens MainActivity and finishes this screen. Otherwise it shows
 * a progress dialog and sends one BatchFollowRequest carrying every checked uid.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.RegisterSuggestionActivity;

public class SuggestionSubmitListener implements View.OnClickListener {
	final RegisterSuggestionActivity activity;
	
	public SuggestionSubmitListener(RegisterSuggestionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Returning early means no follow request is sent for an empty id collection.
		if(RegisterSuggestionActivity.getIds(activity).size() == 0){
			activity.startActivity(new Intent(activity,MainActivity.class));
			activity.finish();
			return;
		}
		activity.showProgressDialog(activity, "请稍等..", null);
		BatchFollowRequest batchFollowRequest = new BatchFollowRequest(activity.getApplicationContext(), RegisterSuggestionActivity.getIds(activity));
		activity.sendMessage(batchFollowRequest);
	}

}
