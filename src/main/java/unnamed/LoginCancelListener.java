package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddRegisterInfoActivity;
import com.galvalio.android.procotol.HttpUploadFileCMD;

/**
 * Cancel listener that is fired when a loading dialog is cancelled.
 * 
 * 
 */
public class LoginCancelListener implements DialogInterface.OnCancelListener
{
	final AddRegisterInfoActivity activity;
	final HttpUploadFileCMD callback;

	public LoginCancelListener(final AddRegisterInfoActivity addRegisterInfoActivity,
			final HttpUploadFileCMD cmd)
	{
		this.activity = addRegisterInfoActivity;
		callback = cmd;
	}

	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// Only flags the upload command as cancelled; stopping the work is left to code checking
		// that flag.
		callback.setRequestCanceled(true);
	}
}
