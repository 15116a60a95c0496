/*
 * Dialog button handler whose click does nothing; it only holds the sending activity, so pressing
 * the button has no effect of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class EmptyDialogListener implements DialogInterface.OnClickListener {

	final SendTextWithImageActivity activity;

	public EmptyDialogListener(SendTextWithImageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
