/*
 * Reads the contact map from the activity and passes it to a ContactsDisplayRunnable through
 * runOnUiThread. The upload-or-toast step therefore runs on the UI thread, whichever thread runs
 * this task.
 */
package unnamed;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;

import java.util.HashMap;

/**
 * task to load contact list.
 *
 */
public class ContactsLoadRunnable implements Runnable {
	
	final AddFriendFromOutsideActivity activity;
	
	public ContactsLoadRunnable(AddFriendFromOutsideActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		HashMap<String, String> contactMap = AddFriendFromOutsideActivity.getContactMap(activity);
		
		activity.runOnUiThread(new ContactsDisplayRunnable(this, contactMap));
	}

}
