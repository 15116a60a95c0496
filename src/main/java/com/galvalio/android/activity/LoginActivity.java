/*
 * Signs in with account and password and loads the friend list before entering the main screen.
 * The login command goes through the bound service. On success, onReceiveMsgFromService requests
 * friend-list pages of 500 one after another; after the last page it sets the first-login and
 * real-login flags, opens MainActivity and calls finishAddActivity. The screen also shows the last
 * login method, toggles password visibility and links to register and forgot password. On destroy,
 * a sign-in that never completed stops IMService and clears preferences, tokens and the database
 * unless registration is in progress.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.BasePrefrence;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetMyFriendList;
import com.galvalio.android.procotol.SocketLoginCmd;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.DBUtil;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity {
	EditText etAccount,etPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.TAG = "LoginActivity"+CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registered here so that finishAddActivity after a completed login can close it.
		addActivity(this);
		initViews();
		 startBindService();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobclickAgent.onEvent(LoginActivity.this, "login_exit");
	}
	
	private void initViews(){
		etAccount = (EditText) findViewById(R.id.etAccount);
		etPassword = (EditText) findViewById(R.id.etPassword);
		// The account stored from an earlier login is prefilled; an empty one leaves the field
		// blank.
		String account = DZQPrefrence.getMyDZQAccount(getApplicationContext());
		if(!CommonUtil.isEmpty(account))
			etAccount.setText(account);
		findViewById(R.id.btLogin).setOnClickListener(mOnClickListener);
		findViewById(R.id.btReg).setOnClickListener(mOnClickListener);
		TextView tv = (TextView) findViewById(R.id.btForgetPwd);
		tv.setText(Html.fromHtml("<u>忘记密码？</u>"));
		tv.setOnClickListener(mOnClickListener);
		CheckBox checkBox = (CheckBox) findViewById(R.id.cbbtlogin_pw_see);
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setEditTextPasswordMode(etPassword,isChecked);
			}
		});
		
		findViewById(R.id.ivback).setOnClickListener(mOnClickListener);
		TextView last_login_type =(TextView) findViewById(R.id.last_login_type);
		String accountType = DZQPrefrence.getAccountType(getApplicationContext());
		if(accountType != null){
			// A "dianziq" account is labelled as email login when the stored account contains "@"
			// and as phone login otherwise; a null account hides the label. "sina", "tencent" and
			// "weixin" have their own labels, and a null or unknown type hides it.
			if (accountType.equals("dianziq")) {
				String uid = DZQPrefrence.getMyDZQAccount(getApplicationContext());
				if (uid != null) {
					if(uid.contains("@")){
						last_login_type.setText("上一次登录方式：邮箱登录");
						last_login_type.setVisibility(View.VISIBLE);
					}else{
						last_login_type.setText("上一次登录方式：手机号登录");
						last_login_type.setVisibility(View.VISIBLE);
					}
			} else {
				last_login_type.setVisibility(View.GONE);
			}
		}else if(accountType.equals("sina")){
			last_login_type.setText("上一次登录方式：新浪微博登录");
			last_login_type.setVisibility(View.VISIBLE);
		}else if(accountType.equals("tencent")){
			last_login_type.setText("上一次登录方式：腾讯QQ登录");
			last_login_type.setVisibility(View.VISIBLE);
		}else if(accountType.equals("weixin")){
			last_login_type.setText("上一次登录方式：微信登录");
			last_login_type.setVisibility(View.VISIBLE);
		}else{
			last_login_type.setVisibility(View.GONE);
		}
		}else{
			last_login_type.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示或隐藏提交框中的密码
	 */
	final void setEditTextPasswordMode(EditText editText,boolean isShow) {
		int inputType = 0;
		String str = editText.getText().toString();
		if (isShow) {
			inputType = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		} else {
			inputType = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		// Changing the input type can move the cursor, so it is placed back at the end of the
		// existing text; this is skipped when the field is empty.
		editText.setInputType(inputType);
		if (!CommonUtil.isEmpty(str))
			editText.setSelection(str.length());
	}

	private OnClickListener mOnClickListener = new OnClickListener(){

		@Override
	    public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btForgetPwd:{
				    startActivity(new Intent(LoginActivity.this,ForgetPwdActivity.class).putExtra("type","dianziq"));
				
			}
			    break;
			case R.id.ivback:{
				AndroidUtil.hideKeyBoard(LoginActivity.this);
				finish();
				
			}
				break;
			case R.id.btReg:{
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.btLogin:
				String account = etAccount.getText().toString();
				String pwd = etPassword.getText().toString();
				// If either field is empty, only a toast is shown and no command is sent.
				if(CommonUtil.isEmpty(account)||CommonUtil.isEmpty(pwd))
					Toast.makeText(getApplicationContext(), "请填写账号或者密码", Toast.LENGTH_SHORT).show();
				else{
					showWaitDialog(LoginActivity.this, "努力登录中，请稍等！", null);
					sendMsgToService(new SocketLoginCmd(getApplicationContext(), account, pwd));
				}
				break;
			}
		}
		
	};

	@Override
	protected void onReceiveMsgFromService(int requestCode, BaseCmdPackage baseCmdPackage, boolean isSuccess) {
		switch(requestCode){
		// Request code 256 is handled as the login reply. Success starts friend-list loading at
		// page 0 with 500 per page, and the wait dialog stays up until the last page arrives or a
		// request fails.
		case 256:{
			if(isSuccess){
				sendMsgToService(new HttpGetMyFriendList(getApplicationContext(), 0,500));
			}else{
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), baseCmdPackage.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	        break;
		case HttpGetMyFriendList.CMD:{
			if(isSuccess){
				HttpGetMyFriendList postJson = (HttpGetMyFriendList)baseCmdPackage;
				// For example, with totalPageCount 3 the pages requested are 0, 1 and 2, and the
				// reply for page 2 ends loading because 2+1 >= 3. A count of 0 ends loading on the
				// first reply.
				if(postJson.currentPageIndex+1>=postJson.totalPageCount){
					dismissWaitDialog();
					DZQPrefrence.setIsFirstLogined(getApplicationContext(), true);
					DZQPrefrence.setIsRealLogined(getApplicationContext(), true);
					startActivity(new Intent(LoginActivity.this,MainActivity.class));
					finishAddActivity();
				}else{
					sendMsgToService(new HttpGetMyFriendList(getApplicationContext(), postJson.currentPageIndex+1,500));
				}
			}else{
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), baseCmdPackage.getServerMsg(), Toast.LENGTH_SHORT).show();
			}
		}
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		
		// Cleanup runs only when there is no positive uid and no real-login flag, meaning the
		// sign-in never completed. It is skipped while AddRegisterInfoActivity.isInRegister is
		// true.
		if (DZQPrefrence.getMyUid(getApplicationContext()) <= 0
				&& !DZQPrefrence.isRealLogined(getApplicationContext())) {
			if(!AddRegisterInfoActivity.isInRegister){
			    this.stopService(new Intent(getApplicationContext(),IMService.class));
			    BasePrefrence.clearAll(getApplicationContext());
				AccessTokenKeeper.clear(getApplicationContext());
				// The database is cleaned only if its file exists.
				if (this.getDatabasePath("galvalio.db").exists()) 
					DBUtil.cleanDBData(getApplicationContext());
		    }
        }
		
		super.onDestroy();
	}

}
