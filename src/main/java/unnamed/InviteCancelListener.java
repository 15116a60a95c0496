/*
 * Finishes the activity when the dialog is cancelled, for example by the back key or a touch
 * outside; button clicks do not trigger this.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddFriendFromOutsideActivity;

/**
 * finish activity when cancelling dialog.
 *
 */
public class InviteCancelListener implements DialogInterface.OnCancelListener {
	
	final AddFriendFromOutsideActivity activity;
	
	public InviteCancelListener(AddFriendFromOutsideActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		activity.finish();
	}

}
