/*
 * Dialog button handler that takes no action on click, so pressing the button does nothing beyond
 * what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.ShareDetailActivity;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final ShareDetailActivity activity;

	public EmptyDialogClickListener(ShareDetailActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
