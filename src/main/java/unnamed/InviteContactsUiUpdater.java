/*
 * Runnable run on the UI thread with the contacts map from InviteContactsLoader. It either uploads
 * the contacts or, when there are none, closes the screen.
 */
package unnamed;

import android.widget.Toast;

import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;

import java.util.HashMap;

class InviteContactsUiUpdater implements Runnable {
	final InviteContactsLoader loader;
	final HashMap userMap;

	InviteContactsUiUpdater(InviteContactsLoader loader, HashMap userMap) {
		this.loader = loader;
		this.userMap = userMap;
	}

	public void run() {
		// An empty map dismisses the progress dialog, shows a short toast ("您还没有联系人", where 0 is
		// LENGTH_SHORT) and finishes the activity.
		if (userMap.size() > 0) {
			ContactsUploadRequest cur = new ContactsUploadRequest(this.loader.activity.getApplicationContext(), this.userMap);
			ContactsInviteToGroupActivity.executeProtocol(this.loader.activity, cur);
		} else {
			ContactsInviteToGroupActivity.dismissProgressDialog(this.loader.activity);
			Toast.makeText(this.loader.activity.getApplicationContext(), "您还没有联系人", 0).show();
			this.loader.activity.finish();
		}
	}
}
