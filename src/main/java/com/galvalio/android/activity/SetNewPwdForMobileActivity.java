/*
 * Sets a new password for a mobile account, using the request token and number passed in the
 * intent extras. An empty token makes onCreate finish the activity without building views or
 * binding the service. Submit checks the password, shows a wait dialog and sends
 * HttpSetNewPwdForMobile. The response closes the dialog, then finishes on success or shows the
 * server's message.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpSetNewPwdForMobile;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

public class SetNewPwdForMobileActivity extends BaseActivity {

	String token;
	String mobile;
	
	private void setViews()
	{
		setTitle("设置新密码");
		
		final EditText text = (EditText)findViewById(R.id.et_pwd);
		TextView tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvMobile.setText(mobile);
		setTopRightButtonListener("提交", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pwd = text.getText().toString();
				// Empty input and lengths outside 6 to 30 are rejected here, e.g. 5 characters
				// fail, while 6 or 30 pass to the request.
				if(CommonUtil.isEmpty(pwd))
					Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
				else if(pwd.length() < 6 || pwd.length() > 30)
					Toast.makeText(getApplicationContext(), "密码长度为6-30", Toast.LENGTH_SHORT).show();
				else 
				{
					// Stays open until onReceiveMsgFromService dismisses it on either outcome.
					showWaitDialog(SetNewPwdForMobileActivity.this, "请稍等..", null);
					HttpSetNewPwdForMobile cmd = new HttpSetNewPwdForMobile(getApplicationContext());
					cmd.account = mobile;
					cmd.pwd = pwd;
					// The token from the intent is sent along to authorize the password change.
					cmd.reqToken = token;
					sendMsgToService(cmd);
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = SetNewPwdForMobileActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pwd_layout);
		token = getIntent().getStringExtra("token");
		mobile = getIntent().getStringExtra("mobile");
		
		// Without a token the request could not be built, so the screen closes at once.
		if(CommonUtil.isEmpty(token))
		{
			LogUtil.e(TAG, "token is null");
			finish();
		}
		else
		{
			setViews();
			startBindService();
		}
	}
	
	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}
	
	@Override
	protected void onReceiveMsgFromService(int msg, BaseCmdPackage resp,
			boolean result) {
		switch(msg)
		{
			case HttpSetNewPwdForMobile.CMD:
			{
				dismissWaitDialog();
				if(result)
				{
					Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
					// Closes only on success; on failure the user stays here to retry.
					finish();
				}
				else
					Toast.makeText(getApplicationContext(), resp.getServerMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
