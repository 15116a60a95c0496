/*
 * On a dialog press during a third-party registration, shows a loading dialog and sends a location
 * fetch command through the activity; cancelling that dialog logs out via LoadingCancelListener.
 * Normal registrations do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddRegisterInfoActivity;

/**
 * Starts loading data unless this is a normal registration.
 * 
 */
public class RegisterSubmitDialogListener implements DialogInterface.OnClickListener
{
	final AddRegisterInfoActivity activity;

	public RegisterSubmitDialogListener(final AddRegisterInfoActivity addRegisterInfoActivity)
	{
		this.activity = addRegisterInfoActivity;

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		if (!AddRegisterInfoActivity.isNormalRegister(activity)) {
			activity.showProgressDialog(activity, "加载数据中，请稍等", new LoadingCancelListener(this));
			activity.sendMessage(new LocationFetcher(activity.getApplicationContext()));
		}
	}
}
