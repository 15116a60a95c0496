/*
 * Dialog button listener that reads the activity's phone contacts, shows a progress dialog, and
 * sends them in a ContactsUploadRequest. Cancelling that progress dialog finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;

import java.util.HashMap;

public class InviteContactsDialogClickListener implements DialogInterface.OnClickListener {
	final ContactsInviteToGroupActivity activity;
	public InviteContactsDialogClickListener(ContactsInviteToGroupActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface d, int which){
		HashMap contacts = ContactsInviteToGroupActivity.getPhoneContacts(activity);
		// The cancel listener wraps this listener so it can reach the same activity and finish it.
		ContactsInviteToGroupActivity.showProgressDialog(activity, ContactsInviteToGroupActivity.getHostActivity(activity), "请稍等..", new InviteProgressCancelListener(this));
        ContactsUploadRequest cur = new ContactsUploadRequest(activity.getApplicationContext(), contacts);
        ContactsInviteToGroupActivity.sendProtocol(activity, cur);
	}
}
