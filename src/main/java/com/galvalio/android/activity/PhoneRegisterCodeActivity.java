/*
 * Collects an SMS verification code for one of three flows chosen by the integer "mode" extra: 1
 * registration, 2 password recovery, 3 phone binding. The code-request button sends that flow's
 * request and starts a 60-second countdown in CheckCodeHandler, which keeps the button disabled
 * until it ends. The top-right submit button sends the typed code with the flow's check request.
 * Replies arrive in onReceiveMsgFromService, which shows the server message on failure and, on a
 * successful check, opens the flow's next screen and finishes.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpCheckBindMobileSmsCode;
import com.galvalio.android.procotol.HttpForgetPwd;
import com.galvalio.android.procotol.HttpGetReqTokenForFindPwd;
import com.galvalio.android.procotol.HttpGetSmsCodeForAccountSafe;
import com.galvalio.android.procotol.HttpRegister;
import com.galvalio.android.procotol.HttpRegisterCheckSMSCode;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.lang.ref.WeakReference;

public class PhoneRegisterCodeActivity extends BaseActivity {

	String phoneNum;
	/**
	 * Values other than 1, 2 and 3 pass the check in onCreate, but then neither click handler
	 * sends anything.
	 */
	int mode;
	/**
	 * Mode 1 input, read by index: account, password, nickname, industry, and a gender that must
	 * parse as an int.
	 */
	String[] registerInfo;
	/**
	 * Mode 2 input; only its first two entries are used, as the HttpForgetPwd arguments.
	 */
	String[] findPwdInfo;
	/**
	 * Mode 3 password, sent with both the code request and the code check.
	 */
	String passwordForBindPhone;
	Button btGetCode;
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = PhoneRegisterCodeActivity.class.getSimpleName()
				+ CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_register_code);
		phoneNum = getIntent().getStringExtra("phoneNum");
		if (CommonUtil.isEmpty(phoneNum)) {
			LogUtil.e(TAG, "电话号码没有传过来");
			finish();
			return;
		}

		// A missing extra reads as 0, so 0 counts as absent and the screen closes.
		mode = getIntent().getIntExtra("mode", 0);
		if (mode == 0) {
			LogUtil.e(TAG, "mode没有传过来");
			finish();
			return;
		}

		registerInfo = getIntent().getStringArrayExtra("registerInfo");
		findPwdInfo = getIntent().getStringArrayExtra("findPwdInfo");
		passwordForBindPhone = getIntent().getStringExtra("pwd");

		// Created before setViews, which posts the first countdown message through it.
		mHandler = new CheckCodeHandler(this);
		setViews();
		// Paired with stopBindService in onDestroy.
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	private void setViews() {
		setTitle("手机号验证");
		TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvPhone.setText("手机号：" + phoneNum);

		final EditText etCheckCode = (EditText) findViewById(R.id.et_check_code);

		setTopRightButtonListener("提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String checkCode = etCheckCode.getText().toString();
				if (CommonUtil.isEmpty(checkCode)) {
					Toast.makeText(getApplicationContext(), "请填写短信验证码",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The wait dialog opened in each branch is dismissed by the matching reply case in
				// onReceiveMsgFromService.
				if (mode == 1) {
					showWaitDialog(PhoneRegisterCodeActivity.this, "请稍等..",
							null);
					HttpRegisterCheckSMSCode msg = new HttpRegisterCheckSMSCode(
							getApplicationContext(), phoneNum, checkCode);
					msg.account = registerInfo[0];
					msg.pwd = registerInfo[1];
					msg.nickName = registerInfo[2];
					msg.industry = registerInfo[3];
					msg.gender = Integer.parseInt(registerInfo[4]);
					sendMsgToService(msg);
				} else if (mode == 2) {
					showWaitDialog(PhoneRegisterCodeActivity.this, "请稍等..",
							null);
					HttpGetReqTokenForFindPwd msg = new HttpGetReqTokenForFindPwd(
							getApplicationContext(), phoneNum, checkCode);
					sendMsgToService(msg);
				} else if (mode == 3) {
					showWaitDialog(PhoneRegisterCodeActivity.this, "请稍等..",
							null);
					HttpCheckBindMobileSmsCode msg = new HttpCheckBindMobileSmsCode(
							getApplicationContext(), phoneNum, checkCode,
							passwordForBindPhone);
					sendMsgToService(msg);
				}
			}
		});

		btGetCode = (Button) findViewById(R.id.bt_get_code);
		btGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled at once so repeated taps send no extra requests; CheckCodeHandler
				// re-enables it when the count reaches zero.
				btGetCode.setClickable(false);
				if (mode == 1) {
					HttpRegister msg = new HttpRegister(getApplicationContext());
					msg.account = registerInfo[0];
					msg.pwd = registerInfo[1];
					msg.nickName = registerInfo[2];
					msg.industry = registerInfo[3];
					msg.gender = Integer.parseInt(registerInfo[4]);
					sendMsgToService(msg);

				} else if (mode == 2) {
					HttpForgetPwd msg = new HttpForgetPwd(
							getApplicationContext(), findPwdInfo[0],
							findPwdInfo[1]);
					sendMsgToService(msg);

				} else if (mode == 3) {
					HttpGetSmsCodeForAccountSafe msg = new HttpGetSmsCodeForAccountSafe(
							getApplicationContext(), phoneNum,
							passwordForBindPhone);
					sendMsgToService(msg);
				}

				btGetCode.setTextColor(Color.parseColor("#666666"));
				btGetCode.setBackgroundColor(Color.parseColor("#dddddd"));
				// arg1 carries the seconds left, so 60 restarts the countdown from the top.
				mHandler.obtainMessage(0, 60, 0).sendToTarget();
			}
		});

		// The screen opens with the button disabled and the countdown already running, so no code
		// can be requested for the first 60 seconds.
		btGetCode.setClickable(false);
		mHandler.obtainMessage(0, 60, 0).sendToTarget();
	}

	/**
	 * Runs the resend countdown by posting itself a new message once a second. The weak reference
	 * lets a destroyed activity be collected while delayed messages are still pending.
	 */
	static class CheckCodeHandler extends Handler {

		private WeakReference<PhoneRegisterCodeActivity> weakContext;

		public CheckCodeHandler(PhoneRegisterCodeActivity context) {
			weakContext = new WeakReference<PhoneRegisterCodeActivity>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has been collected, nothing is reposted and the countdown ends.
			if (weakContext.get() != null) {
				if (msg.arg1 == 0) {
					weakContext.get().btGetCode.setClickable(true);
					weakContext.get().btGetCode.setText("重发验证码给我");
					weakContext.get().btGetCode.setTextColor(Color.WHITE);
					weakContext.get().btGetCode
							.setBackgroundResource(R.drawable.btn_selector);
				} else {
					// Example: arg1 60 shows "(60s)" and posts 59 one second later. After "(1s)"
					// is shown, 0 arrives and the button is restored, so the whole count takes
					// about 60 seconds.
					weakContext.get().btGetCode.setText("重发验证码给我 ("
							+ msg.arg1 + "s)");
					msg.arg1--;
					sendMessageDelayed(obtainMessage(0, msg.arg1, 0), 1000);
				}
			} else {
				LogUtil.e(PhoneRegisterCodeActivity.class.getSimpleName(),
						"weakContext is null");
			}
		}
	}

	@Override
	protected void onReceiveMsgFromService(int command,
			BaseCmdPackage parentData, boolean isSuccess) {
		// Replies to code requests only report failures. Replies to code checks also dismiss the
		// wait dialog and move on when they succeed.
		switch (command) {
		case HttpRegister.CMD:
			if (!isSuccess) {
				Toast.makeText(getApplicationContext(),
						parentData.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		// 用户注册接口(带短信验证码)
		case HttpRegisterCheckSMSCode.CMD:
			dismissWaitDialog();
			if (isSuccess) {
				Intent intent = new Intent(PhoneRegisterCodeActivity.this,
						AddRegisterInfoActivity.class);
				intent.putExtra("isNormalRegister", true);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						parentData.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		case HttpForgetPwd.CMD:
			if (!isSuccess) {
				Toast.makeText(getApplicationContext(),
						parentData.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		// 找回密码，提交验证码获取reqToken
		case HttpGetReqTokenForFindPwd.CMD:
			dismissWaitDialog();
			if (isSuccess) {
				// The reply is cast back to the request type to read reqToken, which is passed on
				// with the phone number.
				HttpGetReqTokenForFindPwd temp = (HttpGetReqTokenForFindPwd) parentData;
				String token = temp.reqToken;

				Intent intent = new Intent(PhoneRegisterCodeActivity.this,
						SetNewPwdForMobileActivity.class);
				intent.putExtra("token", token);
				intent.putExtra("mobile", phoneNum);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						parentData.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		// 绑定/更换 手机短信验证接口
		case 100077:
			// On success the bound number goes to BindMobileSuccessActivity and this screen
			// closes.
			dismissWaitDialog();
			if (isSuccess) {
				startActivity(new Intent(PhoneRegisterCodeActivity.this,
						BindMobileSuccessActivity.class).putExtra("mobile",
						phoneNum));
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						parentData.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		case HttpGetSmsCodeForAccountSafe.CMD:
			if (!isSuccess) {
				Toast.makeText(getApplicationContext(),
						parentData.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}
}
