/*
 * Cancel listener for the loading dialog opened by the register submit listener; cancelling it
 * calls SettingsActivity.logout with false and the registration activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.SettingsActivity;

class LoadingCancelListener implements DialogInterface.OnCancelListener
{

	final RegisterSubmitDialogListener outer;

	LoadingCancelListener(RegisterSubmitDialogListener registerSubmitDialogListener)
	{
		outer = registerSubmitDialogListener;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		SettingsActivity.logout(false, outer.activity);
	}
}
