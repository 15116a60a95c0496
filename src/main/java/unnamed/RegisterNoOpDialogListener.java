package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddRegisterInfoActivity;

/**
 * Click listener that does nothing.
 * 
 */
public class RegisterNoOpDialogListener implements DialogInterface.OnClickListener
{
	/**
	 * The held activity is never read; clicking just lets the dialog close without any action.
	 */
	final AddRegisterInfoActivity activity;

	public RegisterNoOpDialogListener(final AddRegisterInfoActivity addRegisterInfoActivity)
	{
		this.activity = addRegisterInfoActivity;

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Intentionally left blank, nothing to do.
	}
}
