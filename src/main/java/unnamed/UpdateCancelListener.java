/*
 * Handles a button of a SettingsActivity dialog; its click runs no code.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.SettingsActivity;

public class UpdateCancelListener implements DialogInterface.OnClickListener {
	
	final SettingsActivity activity;
	
	public UpdateCancelListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
