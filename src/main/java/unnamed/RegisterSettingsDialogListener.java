/*
 * Dialog button listener for the registration screen: any press, whatever the button index, calls
 * SettingsActivity.logout with false and the registration activity, ending the session from this
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddRegisterInfoActivity;
import com.galvalio.android.activity.SettingsActivity;

/**
 * Logs out when the dialog button is clicked.
 */
public class RegisterSettingsDialogListener implements DialogInterface.OnClickListener
{
	final AddRegisterInfoActivity activity;

	public RegisterSettingsDialogListener(final AddRegisterInfoActivity addRegisterInfoActivity)
	{
		this.activity = addRegisterInfoActivity;

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		SettingsActivity.logout(false, activity);
	}
}
