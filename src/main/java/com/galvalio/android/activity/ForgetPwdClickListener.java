/*
 * Validates the account typed on the recovery screen and sends the reset request. Input containing
 * "@" must match the e-mail pattern and uses mode 1; anything else must be an 11-digit number
 * starting with 1 then 3, 4, 5 or 8 and uses mode 2. The mode is set on the command so the
 * activity can branch on it in the reply.
 */
package com.galvalio.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.procotol.HttpForgetPwd;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.RegExpUtil;

class ForgetPwdClickListener implements View.OnClickListener {

	final ForgetPwdActivity activity;
	final EditText etEmail;
	final String type;

	ForgetPwdClickListener(ForgetPwdActivity activity_, EditText etEmail_, String type_) {
		this.activity = activity_;
		this.etEmail = etEmail_;
		this.type = type_;
	}

	@Override
	public void onClick(View v) {
		final String text = etEmail.getText().toString();
		if (CommonUtil.isEmpty(text)) {
			Toast.makeText(activity.getApplicationContext(), "请填写注册账号", Toast.LENGTH_SHORT).show();
			return;
		}
		// 1: reset by e-mail, 2: reset by phone
		int mode = 1;
		// The "@" test alone chooses the check, so a malformed e-mail is never tried as a phone
		// number.
		if (text.contains("@")) {
			if (!RegExpUtil.matches(text,
					"^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
				Toast.makeText(activity.getApplicationContext(), "请填写正确的邮箱", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (!RegExpUtil.matches(text, "^[1][3584]\\d{9}$")) {
				Toast.makeText(activity.getApplicationContext(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			mode = 2;
		}
		// The activity dismisses this dialog when the HttpForgetPwd reply arrives.
		activity.showWaitDialog(activity, "正在提交，请稍等", null);
		HttpForgetPwd cmd = new HttpForgetPwd(activity.getApplicationContext(), text, type);
		cmd.mode = mode;
		activity.sendMsgToService(cmd);
	}

}
