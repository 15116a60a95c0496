package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddRegisterInfoActivity;

/**
 * Prompts the user to confirm whether the login flow should be interrupted.
 * 
 */
public class LoginCancelConfirmListener implements DialogInterface.OnCancelListener
{
	final AddRegisterInfoActivity activity;

	public LoginCancelConfirmListener(final AddRegisterInfoActivity addRegisterInfoActivity)
	{
		this.activity = addRegisterInfoActivity;
	}

	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// Cancelling the dialog shows a confirmation message instead of cancelling at once; what
		// follows is decided by showMessage.
		AddRegisterInfoActivity.showMessage(activity, "确定要取消登录？");
	}
}
