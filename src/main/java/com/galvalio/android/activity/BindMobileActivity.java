/*
 * Screen that collects a mobile number, plus a password when the stored preference says none
 * exists yet, and asks the bound service for an SMS code. NextStepClickListener validates input
 * and sends the request; the reply arrives in onReceiveMsgFromService and, on success, opens
 * PhoneRegisterCodeActivity.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetSmsCodeForAccountSafe;
import com.galvalio.android.utils.CommonUtil;

/**
 * 绑定手机号
 *
 */
public class BindMobileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // TAG is set first, with a random suffix, so each instance carries its own tag before the
        // base onCreate runs and before binding.
        this.TAG = "BindMobileActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_mobile);
		setViews();
		startBindService();
	}

	private void setViews() {
		setTopLeftImageButtonBackAction();
		setTitle("设置手机号");
		final EditText etMobile = (EditText) findViewById(R.id.et_mobile);
		final EditText etPwd = (EditText) findViewById(R.id.et_pwd);
		final boolean hasPwd = DZQPrefrence
				.isHasPwdForSinaOrQQ(getApplicationContext());
		setTopRightButtonListener("下一步", new NextStepClickListener(this,
											etMobile, hasPwd, etPwd));

		// 没有密码时，才显示密码输入框
		if (hasPwd) {
			findViewById(R.id.tb_inputLayout).setVisibility(View.GONE);
			findViewById(R.id.tv_note2).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tb_inputLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_note2).setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		// Unbinds before the base teardown, pairing with startBindService in onCreate.
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int code, BaseCmdPackage bcp,
			boolean isSuccess) {
		switch (code) {
		case HttpGetSmsCodeForAccountSafe.CMD:
			// The wait dialog closes on success and on failure alike.
			dismissWaitDialog();
			if (isSuccess) {
				// Number and password come back on the request package and are passed on as extras
				// with mode 3. This screen then finishes, so back skips it.
				HttpGetSmsCodeForAccountSafe getSmsReq = (HttpGetSmsCodeForAccountSafe) bcp;
				Intent intent = new Intent(BindMobileActivity.this,
						PhoneRegisterCodeActivity.class);
				intent.putExtra("mode", 3);
				intent.putExtra("phoneNum", getSmsReq.mobile);
				intent.putExtra("pwd", getSmsReq.password);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), bcp.getServerMsg(),
								Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
