/*
 * Finishes the invite-to-group activity whenever the dialog it is attached to is cancelled, for
 * example by the back key or an outside touch.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;

public class ContactsInviteCancelListener implements DialogInterface.OnCancelListener {
	
	final ContactsInviteToGroupActivity activity;
	
	public ContactsInviteCancelListener(ContactsInviteToGroupActivity a){
		this.activity = a;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
