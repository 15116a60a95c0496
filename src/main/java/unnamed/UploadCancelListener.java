/*
 * Handles cancelling the upload dialog. It clears the sending flag so ImageUploadTask stops before
 * its next slot, aborts the stored request if there is one, and resets the progress text and bar
 * to 0.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.SendTextWithImageActivity;

class UploadCancelListener implements DialogInterface.OnCancelListener {
	final SendClickListener2 owner;

	UploadCancelListener(SendClickListener2 sendClickListener) {
		this.owner = sendClickListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SendTextWithImageActivity.setSending(owner.activity,false);
		if (SendTextWithImageActivity.getCurrentPost(owner.activity) != null) {
			// Synchronizing on the request object keeps the abort from overlapping other code that
			// holds the same lock.
			synchronized (SendTextWithImageActivity.getCurrentPost(owner.activity)) {
				SendTextWithImageActivity.getCurrentPost(owner.activity).abort();
			}
		}
            SendTextWithImageActivity.getProgressText(owner.activity).setText("0%");
            SendTextWithImageActivity.getProgressBar(owner.activity).setProgress(0);
	}
}
