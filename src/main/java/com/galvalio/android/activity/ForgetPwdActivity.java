/*
 * Password recovery screen: the "type" extra picks the title and is handed to the submit listener,
 * which sends an HttpForgetPwd request. The reply's mode decides the next step: mode 1 shows a
 * long toast and closes the screen, mode 2 opens PhoneRegisterCodeActivity with the phone number,
 * a [account, type] pair and mode 2, then closes. A failed reply shows the server's message and
 * leaves the screen open.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpForgetPwd;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

/**
 * 忘记密码
 * 
 *
 */
public class ForgetPwdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "ForgetPwdActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		setViews();
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int msgId, BaseCmdPackage bcp, boolean success) {
		switch (msgId) {
		case HttpForgetPwd.CMD:
			dismissWaitDialog();
			if (success) {
				HttpForgetPwd httpForgetPwd = (HttpForgetPwd) bcp;
				// Any other mode value keeps the screen open with no feedback.
				if (httpForgetPwd.mode == 1) {
					Toast.makeText(getApplicationContext(), "重置密码邮件已发送到您的邮箱，请查收", Toast.LENGTH_LONG).show();
					finish();
				} else if (httpForgetPwd.mode == 2) {
					Intent intent = new Intent(ForgetPwdActivity.this, PhoneRegisterCodeActivity.class);
					intent.putExtra("phoneNum", httpForgetPwd.account);
					intent.putExtra("findPwdInfo",
							new String[] { httpForgetPwd.account, httpForgetPwd.type });
					intent.putExtra("mode", 2);
					startActivity(intent);
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void setViews() {
		final String type = getIntent().getStringExtra("type");
		// Without a type the screen closes at once, since the request needs it.
		if (type == null) {
			LogUtil.e(TAG, "type is null");
			finish();
			return;
		}
		if (type.equals("dianziq")) {
			setTitle("找回电子圈密码");
		} else if (type.equals("elexcon")) {
			setTitle("找回Elexcon密码");
		} else {
			LogUtil.e(TAG, "unknow type : " + type);
			return;
		}
		final EditText etEmail = (EditText) findViewById(R.id.email);
		setTopLeftImageButtonBackAction();
		setTopRightButtonListener("提交", new ForgetPwdClickListener(this, etEmail, type));
	}

}
