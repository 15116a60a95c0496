/*
 * Checks a new password and submits it for a mobile account. Empty input, or a length outside 6 to
 * 30, shows a toast and stops. Otherwise a progress dialog opens and a PasswordUpdate request is
 * sent with the activity's mobile number and token.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.SetNewPwdForMobileActivity;

public class SubmitNewPasswordListener implements View.OnClickListener {
	
	final SetNewPwdForMobileActivity activity;
	final EditText passwordInput;
	
	public SubmitNewPasswordListener(SetNewPwdForMobileActivity activity,
			EditText passwordInput) {
		this.activity = activity;
		this.passwordInput = passwordInput;
	}

	@Override
	public void onClick(View v) {
		String password = passwordInput.getText().toString();
		if (StringUtils.isEmpty(password)) {
			Toast.makeText(activity.getApplicationContext(), "请输入新密码",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The bounds are inclusive: 6 and 30 characters pass, and 5 or 31 are rejected.
		if (password.length() < 6 || password.length() > 30) {
			Toast.makeText(activity.getApplicationContext(), "密码长度为6-30",
					Toast.LENGTH_SHORT).show();
			return;
		}
		activity.showProgressDialog(activity, "请稍等..", null);
		PasswordUpdate passwordRequest = new PasswordUpdate(
				activity.getApplicationContext());
		passwordRequest.account = SetNewPwdForMobileActivity.getMobile(activity);
		passwordRequest.password = password;
		passwordRequest.reqToken = SetNewPwdForMobileActivity.getToken(activity);
		activity.sendMessage(passwordRequest);
	}
}
