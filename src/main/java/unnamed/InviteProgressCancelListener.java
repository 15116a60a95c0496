/*
 * Cancel listener for the contacts-upload progress dialog that finishes the activity held by its
 * InviteContactsDialogClickListener.
 */
package unnamed;

import android.content.DialogInterface;

class InviteProgressCancelListener implements DialogInterface.OnCancelListener {
	final InviteContactsDialogClickListener dialogListener;

	InviteProgressCancelListener(InviteContactsDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	public void onCancel(DialogInterface d){
		this.dialogListener.activity.finish();
	}
}
