/*
 * When the send progress dialog is cancelled, this clears the activity's sending flag, reaching
 * the activity through the owning SendClickListener2.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.SendTextWithImageActivity;

class SendCancelListener implements DialogInterface.OnCancelListener {
	final SendClickListener2 owner;

	SendCancelListener(SendClickListener2 sendClickListener) {
		owner = sendClickListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SendTextWithImageActivity.setSending(owner.activity,false);
	}
}
