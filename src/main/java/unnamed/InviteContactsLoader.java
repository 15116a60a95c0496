/*
 * Runnable that reads the activity's phone contacts on the thread that runs it, then hands the map
 * to the UI thread through InviteContactsUiUpdater.
 */
package unnamed;

import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;

import java.util.HashMap;

public class InviteContactsLoader implements Runnable {
	final ContactsInviteToGroupActivity activity;
	public InviteContactsLoader(ContactsInviteToGroupActivity activity) {
		this.activity = activity;
	}
	public void run(){
		HashMap contacts = ContactsInviteToGroupActivity.getPhoneContacts(activity);
		InviteContactsUiUpdater inviteContactsUiUpdater = new InviteContactsUiUpdater(this, contacts);
		activity.runOnUiThread(inviteContactsUiUpdater);
	}
}
