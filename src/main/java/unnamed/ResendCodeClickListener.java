/*
 * Handles a tap on the resend-code button of PhoneRegisterCodeActivity. It first disables the
 * button, then sends the request matching the activity's mode: registration (1), password reset
 * (2) or phone binding (3). The button is greyed out and a message with arg1 = 60 goes to the
 * activity's handler. In every mode, including values outside 1–3, the button is disabled and the
 * countdown message is sent.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.galvalio.android.activity.PhoneRegisterCodeActivity;

public class ResendCodeClickListener implements View.OnClickListener {
	final PhoneRegisterCodeActivity activity;

	public ResendCodeClickListener(PhoneRegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Disabled first so repeated taps cannot queue several requests before the countdown
		// starts.
		PhoneRegisterCodeActivity.getCodeButton(activity).setClickable(false);
		// 再次请求验证码
		if (activity.mode == 1) {
			RegisterRequest request = new RegisterRequest(activity.getApplicationContext());
			request.account = PhoneRegisterCodeActivity.getRegisterInfo(activity)[0];
			request.password = PhoneRegisterCodeActivity.getRegisterInfo(activity)[1];
			request.name = PhoneRegisterCodeActivity.getRegisterInfo(activity)[2];
			request.industry = PhoneRegisterCodeActivity.getRegisterInfo(activity)[3];
			// getRegisterInfo holds account, password, name, industry and gender in slots 0–4; the
			// gender must be a numeric string or parseInt throws.
			request.gender = Integer.parseInt(PhoneRegisterCodeActivity.getRegisterInfo(activity)[4]);
			activity.sendMessage(request);
		} else if (activity.mode == 2) {
			HttpForgetPwd httpForgetPwd = new HttpForgetPwd(activity.getApplicationContext(), PhoneRegisterCodeActivity
					.getFindPwdInfo(activity)[0], PhoneRegisterCodeActivity.getFindPwdInfo(activity)[1]);
			activity.sendMessage(httpForgetPwd);
		} else if (activity.mode == 3) {
			MobileBindSendRequest sendRequest = new MobileBindSendRequest(activity.getApplicationContext(),
					PhoneRegisterCodeActivity.getPhoneNum(activity), PhoneRegisterCodeActivity.getPwd(activity));
			activity.sendMessage(sendRequest);
		}
		PhoneRegisterCodeActivity.getCodeButton(activity).setTextColor(Color.parseColor("#666666"));
		PhoneRegisterCodeActivity.getCodeButton(activity).setBackgroundColor(Color.parseColor("#dddddd"));
		// If that handler is a CountdownHandler, arg1 is the seconds left, and the button is
		// re-enabled when it reaches 0.
		PhoneRegisterCodeActivity.getHandler(activity).obtainMessage(0, 60, 0).sendToTarget();
	}
}
