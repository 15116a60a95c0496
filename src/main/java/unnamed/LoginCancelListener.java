package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddRegisterInfoActivity;

/**
 * Cancel listener that is fired when a loading dialog is cancelled.
 * 
 * 
 */
public class LoginCancelListener implements DialogInterface.OnCancelListener
{
	final AddRegisterInfoActivity activity;
	final LoadingDialog callback;

	public LoginCancelListener(final AddRegisterInfoActivity addRegisterInfoActivity,
			final LoadingDialog loadingDialog)
	{
		this.activity = addRegisterInfoActivity;
		callback = loadingDialog;
	}

	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// Only flags the LoadingDialog as cancelled; stopping the work is left to code checking
		// that flag.
		callback.setCancelled(true);
	}
}
