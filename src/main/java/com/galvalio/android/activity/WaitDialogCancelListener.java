/*
 * Closes the list activity when the user cancels the loading dialog shown during the first page
 * request.
 */
package com.galvalio.android.activity;

import android.content.DialogInterface;

class WaitDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final CommonShareListActivity activity;

	WaitDialogCancelListener(CommonShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		activity.finish();
	}
}
