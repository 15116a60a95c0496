/*
 * Runs Sina Weibo SSO either to log in (the "isLogin" extra, default true) or to bind a Weibo
 * account. onCreate closes the activity unless the Weibo app is installed, then binds the service.
 * Authorisation starts only in onConnectedServiceCallBack, so the service can take the request
 * that follows. AuthDialogListener turns the returned token into an HttpWeiboLogin or
 * HttpWeiboBind request. onReceiveMsgFromService then drives the rest of the flow: registration
 * completion, connection setup, paging through the friend list, then MainActivity.
 */
package com.galvalio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetMyFriendList;
import com.galvalio.android.procotol.HttpWeiboBind;
import com.galvalio.android.procotol.HttpWeiboLogin;
import com.galvalio.android.procotol.SocketSetupConn;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.Serializable;

public class WeiboLoginActivity extends BaseActivity {
	/** 微博认证信息 */
	private AuthInfo mWeibo;
	/**
	 * Null until the service connects; onActivityResult checks for this before forwarding SSO
	 * results.
	 */
	private SsoHandler mSsoHandler;
	Oauth2AccessToken accessToken;
	boolean isLogin;

	public static class SinaWeiboInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String weiboUid, token, expires_in, weiboUserName, img;
		public int sex;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "WeiboLoginActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		isLogin = getIntent().getBooleanExtra("isLogin", true);
		// Without the Weibo client installed, SSO cannot run, so the activity closes before
		// binding the service.
		if (!WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY").isWeiboAppInstalled()) {
			showShortToast("请先安装新浪微博客户端");
			finish();
			return;
		}
		startBindService();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// Both the handler and the auth info are created only after the service is bound, because
		// the auth result is sent straight to the service.
		mWeibo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example/wenda/weibo/weibosina.action", "all");
		mSsoHandler = new SsoHandler(this, mWeibo);
		mSsoHandler.authorize(new AuthDialogListener());
	}

	// 微博注册、登陆，响应，设置界面回调
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			String userName = values.getString("userName");
			accessToken = new Oauth2AccessToken(token, expires_in);
			accessToken.setUid(uid);
			// The token is checked right after it arrives, and an invalid one ends the activity
			// through fail.
			if (accessToken.isSessionValid()) {
				// The Weibo fields are kept on the activity because a later 2004 login reply fills
				// in name, sex and image and forwards the whole object.
				sinaWeiboInfo = new SinaWeiboInfo();
				sinaWeiboInfo.weiboUid = uid;
				sinaWeiboInfo.weiboUserName = userName;
				sinaWeiboInfo.token = token;
				sinaWeiboInfo.expires_in = expires_in;
				// If the user cancels the wait dialog, the activity shows a toast and closes; any
				// request already sent is not withdrawn here.
				showWaitDialog(WeiboLoginActivity.this, "正在连接服务器，请稍等", new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WeiboLoginActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "取消操作", Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}
				});
				if (isLogin) {
					HttpWeiboLogin httpWeiboLogin = new HttpWeiboLogin(getApplicationContext(), accessToken);
					httpWeiboLogin.token = accessToken.getToken();
					httpWeiboLogin.expiretime = accessToken.getExpiresTime();
					httpWeiboLogin.weiboUid = uid;
					httpWeiboLogin.weiboUserName = userName;
					sendMsgToService(httpWeiboLogin);
				} else {
					HttpWeiboBind httpWeiboBind = new HttpWeiboBind(getApplicationContext(), accessToken, true);
					httpWeiboBind.token = accessToken.getToken();
					httpWeiboBind.expiresTime = accessToken.getExpiresTime();
					httpWeiboBind.weiboUid = uid;
					httpWeiboBind.weiboName = userName;
					sendMsgToService(httpWeiboBind);
				}
			} else {
				fail(null, "刚获取的token过期");
			}
		}

		/**
		 * fail and fail2 differ only in log level, error versus warning. Both dismiss the dialog,
		 * return RESULT_CANCELED and finish.
		 */
		private void fail(Exception e, String msg) {
			dismissWaitDialog();
			LogUtil.e(TAG, msg, e);
			Toast.makeText(getApplicationContext(), "绑定微博失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}

		private void fail2(Exception e, String msg) {
			dismissWaitDialog();
			LogUtil.w(TAG, msg, e);
			Toast.makeText(getApplicationContext(), "绑定微博失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			fail(e, "微博认证异常");
		}

		@Override
		public void onCancel() {
			fail2(null, "用户取消微博认证");
		}
	}

	SinaWeiboInfo sinaWeiboInfo;

	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage cp, final boolean _success) {
		switch (cmd) {
		case HttpGetMyFriendList.CMD:
			if (_success) {
				HttpGetMyFriendList data = (HttpGetMyFriendList) cp;
				// Pages are fetched one after another until the last one. For example, a reply
				// with currentPageIndex 1 and totalPageCount 3 requests page 2; the reply for page
				// 2 then meets 3 >= 3 and opens MainActivity.
				if ((data.currentPageIndex + 1) >= data.totalPageCount) {
					dismissWaitDialog();
					DZQPrefrence.setIsFirstLogined(getApplicationContext(), true);
					DZQPrefrence.setIsRealLogined(getApplicationContext(), true);
					startActivity(new Intent(this, MainActivity.class));
					finishAddActivity();
					finish();
				} else {
					// Each page request keeps the same page size argument, 500, as the first
					// request.
					sendMsgToService(new HttpGetMyFriendList(getApplicationContext(), data.currentPageIndex + 1, 500));
				}
			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "登录失败，请检查网络状态。", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			break;
		case HttpWeiboLogin.CMD:
			HttpWeiboLogin data = (HttpWeiboLogin) cp;
			if (_success) {
				// The flag is set on every successful login reply, before the 2004 branch is
				// chosen.
				AddRegisterInfoActivity.isInRegister = true;
				// 2004：需要补充注册信息
				if (data.requestCode == 2004) {
					// Registration must be finished in AddRegisterInfoActivity, so the friend-list
					// steps below are skipped.
					dismissWaitDialog();
					sinaWeiboInfo.weiboUserName = data.weiboUserName;
					sinaWeiboInfo.sex = data.sex;
					sinaWeiboInfo.img = data.img;
					Intent intent = new Intent(this, AddRegisterInfoActivity.class);
					intent.putExtra("isNormalRegister", false);
					intent.putExtra("isSina", true);
					intent.putExtra("sinaWeiboInfo", sinaWeiboInfo);
					startActivity(intent);
					finishAddActivity();
					finish();
					return;
				} else {
					// Any other success code continues with the connection setup; its reply is
					// expected under case 1, which starts the friend list.
					sendMsgToService(new SocketSetupConn(getApplicationContext()));
				}
			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "微博登录失败，请重试", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			break;
		case HttpWeiboBind.CMD:
			// The dialog is closed on both outcomes, and only success returns RESULT_OK to the
			// caller.
			dismissWaitDialog();
			if (_success) {
				DZQPrefrence.setIsJustBindWeibo(getApplicationContext(), true);
				Toast.makeText(getApplicationContext(), "绑定微博成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "绑定微博失败", Toast.LENGTH_LONG).show();
				finish();
			}
			break;
		// On success this starts the friend list at page 0, which the HttpGetMyFriendList case
		// then pages through.
		case 1:
			if (_success) {
				sendMsgToService(new HttpGetMyFriendList(getApplicationContext(), 0, 500));
			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "登录失败，请检查网络状态。", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity and consumes the key, even while a request is waiting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
