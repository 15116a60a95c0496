package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AddRegisterInfoActivity;

/**
 * Prompts the user to confirm whether the login flow should be interrupted.
 * 
 * 
 */
public class LogoutCancelListener implements DialogInterface.OnCancelListener
{
	final AddRegisterInfoActivity activity;

	public LogoutCancelListener(final AddRegisterInfoActivity addRegisterInfoActivity)
	{
		this.activity = addRegisterInfoActivity;
	}

	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// Same as LoginCancelConfirmListener: cancelling shows the cancel-login confirmation
		// through the activity.
		AddRegisterInfoActivity.showMessage(activity, "确定要取消登录？");
	}
}
