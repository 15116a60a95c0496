/*
 * Submits the SMS code typed by the user on PhoneRegisterCodeActivity. An empty code only shows a
 * toast. Otherwise, after a progress dialog is shown, the activity's mode picks the request that
 * is sent with the phone number and code. Mode 1 checks the code for registration and also carries
 * the stored account, password, name, industry and gender. Mode 2 requests a password-reset token,
 * and mode 3 checks a phone binding together with the stored password. Any other mode does
 * nothing, not even show the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.activity.PhoneRegisterCodeActivity;

public class VerifyCodeClickListener implements View.OnClickListener {
	final PhoneRegisterCodeActivity activity;
	final EditText codeInput;

	public VerifyCodeClickListener(PhoneRegisterCodeActivity activity, EditText codeInput) {
		this.activity = activity;
		this.codeInput = codeInput;
	}

	@Override
	public void onClick(View view) {
		String code = codeInput.getText().toString();
		// Returns before any dialog is shown or request is sent, so an empty field costs no
		// network call.
		if (StringUtils.isEmpty(code)) {
			Toast.makeText(activity.getApplicationContext(), "请填写短信验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (activity.mode == 1) {
			activity.showProgressDialog(activity, "请稍等..", null);
			String phoneNum = PhoneRegisterCodeActivity.getPhoneNum(activity);
			final RegisterCheckSmsCodeRequest request = new RegisterCheckSmsCodeRequest(activity
					.getApplicationContext(), phoneNum, code);

			request.account = PhoneRegisterCodeActivity.getRegisterInfo(activity)[0];
			request.password = PhoneRegisterCodeActivity.getRegisterInfo(activity)[1];
			request.name = PhoneRegisterCodeActivity.getRegisterInfo(activity)[2];
			request.industry = PhoneRegisterCodeActivity.getRegisterInfo(activity)[3];
			// Slot 4 of getRegisterInfo must be numeric or parseInt throws, after the progress
			// dialog has already been shown.
			request.gender = Integer.parseInt(PhoneRegisterCodeActivity.getRegisterInfo(activity)[4]);

			activity.sendMessage(request);
		} else if (activity.mode == 2) {
			activity.showProgressDialog(activity, "请稍等..", null);
			String phoneNum = PhoneRegisterCodeActivity.getPhoneNum(activity);
			final FindPwdTokenRequest request = new FindPwdTokenRequest(
					activity.getApplicationContext(), phoneNum, code);
			// The request is passed to the activity's sendMessage; this listener neither dismisses
			// the progress dialog nor handles the response.
			activity.sendMessage(request);
		} else if (activity.mode == 3) {
			activity.showProgressDialog(activity, "请稍等..", null);
			String phoneNum = PhoneRegisterCodeActivity.getPhoneNum(activity);
			MobileBindCheck mbcRequest = new MobileBindCheck(activity.getApplicationContext(), phoneNum, code,
					PhoneRegisterCodeActivity.getPwd(activity));
			activity.sendMessage(mbcRequest);
		}
	}
}
