/*
 * Runs the advanced user search when the filter dialog is confirmed. It switches the stored search
 * type to 2, which makes AddFriendPageLoadListener page through the stored search result, and
 * stores the typed position. It then sends an AdvancedUserSearch whose gender, industry, job
 * nature and position fields are copied from the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.galvalio.android.activity.AddFriendActivity;

/**
 * listener executed when search dialog confirm button is clicked.
 *
 */
public class FriendSearchConfirmListener implements
		DialogInterface.OnClickListener {
	final AddFriendActivity activity;
	final EditText input;
	
	public FriendSearchConfirmListener(AddFriendActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		AddFriendActivity.getTipsView(activity).setVisibility(View.GONE);
		AddFriendActivity.setSearchType(activity, 2);
		AddFriendActivity.setPosition(activity, input.getText().toString());
		
		AddFriendActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);
		AdvancedUserSearch request =  new AdvancedUserSearch(activity.getApplicationContext(), 0, false);
		request.gender = AddFriendActivity.getGender(activity);
		request.industry = AddFriendActivity.getIndustry(activity);
		request.jobnature = AddFriendActivity.getJobNature(activity);
		request.position = AddFriendActivity.getPosition(activity);
		activity.sendMessage(request);
		// Clears the keyword search box after sending; the advanced request built above does not
		// read it.
		AddFriendActivity.getSearchInput(activity).setText("");
	}

}
