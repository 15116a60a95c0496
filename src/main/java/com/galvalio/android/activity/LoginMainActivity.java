/*
 * Entry screen offering four login routes. WeChat login runs in place through a WeixinLogin
 * helper, while the other three buttons open LoginActivity, WeiboLoginActivity with isLogin set to
 * true, or TencentLoginActivity. The helper is created in onCreate and unregistered in onDestroy
 * before the service is unbound.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvalio.android.R;
import com.galvalio.android.component.common.WeixinLogin;
import com.galvalio.android.utils.CommonUtil;

public class LoginMainActivity extends BaseActivity {
	WeixinLogin wxLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.TAG = "LoginMainActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_main);
		addActivity(this);
		
		findViewById(R.id.btWeiXin).setOnClickListener(mOnClickListener);
		findViewById(R.id.btDZLogin).setOnClickListener(mOnClickListener);
		findViewById(R.id.btSinaLogin).setOnClickListener(mOnClickListener);
		findViewById(R.id.btTencentLogin).setOnClickListener(mOnClickListener);
		
		// Created in onCreate, so it exists before any click can reach wxLogin.login().
		wxLogin = new WeixinLogin(this);
		
		startBindService();
	}

	@Override
	protected void onDestroy() {
		// Paired with the construction in onCreate, so the helper's registration does not outlive
		// the activity.
		wxLogin.unregister();
		stopBindService();
		super.onDestroy();
	}
	
	private OnClickListener mOnClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btWeiXin:
				wxLogin.login();
				break;
			case R.id.btDZLogin:
				startActivity(new Intent(LoginMainActivity.this,LoginActivity.class));
				break;
			case R.id.btSinaLogin:{
				Intent intent = new Intent(LoginMainActivity.this,WeiboLoginActivity.class);
				// The isLogin extra tells the Weibo screen it was opened from the login flow.
				intent.putExtra("isLogin", true);
				startActivity(intent);
			}
				break;
			case R.id.btTencentLogin:{
				startActivity(new Intent(LoginMainActivity.this,TencentLoginActivity.class));
			}
				break;
			}
		}
		
	};

}
