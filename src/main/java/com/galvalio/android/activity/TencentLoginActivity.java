/*
 * Runs QQ sign-in through the Tencent SDK, then uses the result either to bind the QQ account or
 * to log in with it. The SDK listener turns the returned token, expiry and openid into an
 * HttpWeiboBind or HttpTencentLogin request sent through the bound service. Replies arrive in
 * onReceiveMsgFromService, and each one triggers the next step. A login either goes on to
 * AddRegisterInfoActivity carrying a TencentInfo, or continues with SocketSetupConn and a paged
 * friend-list fetch before opening MainActivity. The wait dialog stays up across that chain until
 * a reply ends it.
 */
package com.galvalio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetMyFriendList;
import com.galvalio.android.procotol.HttpTencentLogin;
import com.galvalio.android.procotol.HttpWeiboBind;
import com.galvalio.android.procotol.SocketSetupConn;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.Serializable;

public class TencentLoginActivity extends BaseActivity {

	/**
	 * Permission scope passed to the SDK login call.
	 */
	private final String SCOPE = "all";
	Tencent tencentInstance;
	/**
	 * Read from the "isBind" intent extra in onCreate; onComplete uses it to choose between
	 * binding and logging in.
	 */
	boolean isBind;
	String openId;
	/**
	 * Only created on the login path, so it stays null in bind mode; the 2004 reply later adds
	 * profile fields before it is forwarded.
	 */
	TencentInfo tencentInfo;

	/**
	 * Login starts from this callback because every later step goes out through sendMsgToService.
	 * Devices without SSO support get a toast asking for the QQ client, and the activity closes.
	 */
	@Override
	protected void onConnectedServiceCallBack() {
		tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		if (tencentInstance.isSupportSSOLogin(getActivity())) {
			tencentInstance.login(TencentLoginActivity.this, SCOPE,
					new IUiListener() {

						@Override
						public void onError(UiError arg0) {
							onFail();
						}

						// Shared failure exit. It posts to the UI thread so the toast and finish
						// run there whichever thread calls the listener.
						private void onFail() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(getApplicationContext(),
											"QQ登录失败，请重试", Toast.LENGTH_SHORT)
											.show();
									finish();
								}
							});
						}

						@Override
						public void onComplete(Object arg0) {
							JSONObject json = (JSONObject) arg0;
							if (arg0 != null) {
								LogUtil.e(TAG, "QQ登录完成");
								try {
									if (json.getInt("ret") == 0) {
										String accessToken = json
												.getString("access_token");
										String expires_in = json
												.getString("expires_in");
										openId = json.getString("openid");
										// expires_in is in seconds, so it is scaled to
										// milliseconds and added to now. For example, "3600" gives
										// now + 3,600,000 ms.
										long expiresTime = System
												.currentTimeMillis()
												+ Long.parseLong(expires_in)
												* 1000;

										// Bind mode sends the token, expiry and openid to the
										// server under the HttpWeiboBind fields; the reply is
										// handled in the HttpWeiboBind.CMD case.
										if (isBind) {
											showWaitDialog(
													TencentLoginActivity.this,
													"请稍等", null);
											HttpWeiboBind httpWeiboBind = new HttpWeiboBind(
													getApplicationContext(),
													null, false);
											httpWeiboBind.token = accessToken;
											httpWeiboBind.expiresTime = expiresTime;
											httpWeiboBind.weiboUid = openId;
											sendMsgToService(httpWeiboBind);
										} else {
											tencentInfo = new TencentInfo();
											tencentInfo.accessToken = accessToken;
											tencentInfo.expiresTime = expiresTime;
											tencentInfo.openId = openId;
											tencentInfo.expires_in = expires_in;
											// The server login is only attempted while the SDK
											// reports a valid session; otherwise the flow fails
											// here.
											if (tencentInstance.isSessionValid()) {
												showWaitDialog(
														TencentLoginActivity.this,
														"正在登录，请稍等",
														new DialogInterface.OnCancelListener() {

															@Override
															public void onCancel(
																	DialogInterface arg0) {
																// Cancelling the wait dialog abandons the login and
																// closes the activity, even though the request may
																// already be in flight.
																runOnUiThread(new Runnable() {

																	@Override
																	public void run() {
																		Toast.makeText(
																				getApplicationContext(),
																				"取消QQ登录",
																				Toast.LENGTH_SHORT)
																				.show();
																		finish();
																	}
																});
															}
														});
												HttpTencentLogin httpTencentLogin = new HttpTencentLogin(
														getApplicationContext(),
														accessToken,
														expiresTime, openId);
												sendMsgToService(httpTencentLogin);
											} else {
												onFail();
											}
										}
									} else {
										onFail();
									}
								} catch (Exception e) {
									// Any parse problem, such as a missing key or a non-numeric
									// expires_in, falls into the same failure exit.
									LogUtil.e(TAG, "解析腾讯返回json异常", e);
									onFail();
								}
							} else {
								onFail();
							}
						}

						@Override
						public void onCancel() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(getApplicationContext(),
											"取消QQ登录", Toast.LENGTH_SHORT).show();
									finish();
								}
							});
						}
					});
		} else {
			showShortToast("请先安装最新QQ客户端");
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = TencentLoginActivity.class.getSimpleName()
				+ CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		isBind = getIntent().getBooleanExtra("isBind", false);
		startBindService();
	}

	@Override
	protected void onDestroy() {
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onReceiveMsgFromService(int cmdCode,
			BaseCmdPackage cmdPackage, boolean success) {
		switch (cmdCode) {
		// On success, fetches the friend list starting at page 0 with 500 entries per page.
		// Failure dismisses the dialog and closes.
		case 1:
			if (success) {
				sendMsgToService(new HttpGetMyFriendList(
						getApplicationContext(), 0, 500));
			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "登录失败，请检查网络状态。",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		// 绑定的情况
		case HttpWeiboBind.CMD:
			dismissWaitDialog();
			if (success) {
				Toast.makeText(getApplicationContext(), "绑定QQ成功",
						Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				// On bind failure the activity is left open after the toast; it is not finished
				// and no result is set.
				Toast.makeText(getApplicationContext(), "绑定QQ失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case HttpTencentLogin.CMD:
			HttpTencentLogin response = (HttpTencentLogin) cmdPackage;
			if (success) {
				// Set on every successful login reply, before the branch on requestCode.
				AddRegisterInfoActivity.isInRegister = true;
				// 需要添加用户信息
				if (response.requestCode == 2004) {
					// tencentInfo, stored in onComplete, gains the name, sex and image from the
					// reply. It then travels to AddRegisterInfoActivity as a Serializable extra.
					// finishAddActivity runs before this activity finishes.
					dismissWaitDialog();
					tencentInfo.qqName = response.qqName;
					tencentInfo.sex = response.sex;
					tencentInfo.img = response.img;
					Intent addInfoActivity = new Intent(this,
							AddRegisterInfoActivity.class);
					addInfoActivity.putExtra("isNormalRegister", false);
					addInfoActivity.putExtra("isTencent", true);
					addInfoActivity.putExtra("tencentInfo", tencentInfo);
					startActivity(addInfoActivity);
					finishAddActivity();
					finish();
				} else {
					// Any other successful code continues with a socket setup request while the
					// wait dialog stays shown.
					sendMsgToService(new SocketSetupConn(getApplicationContext()));
				}
			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "QQ登录失败，请重试",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case HttpGetMyFriendList.CMD:
			if (success) {
				HttpGetMyFriendList resp = (HttpGetMyFriendList) cmdPackage;
				// Pages are requested one after another until the last index is reached. With
				// totalPageCount 3, pages 0, 1 and 2 are fetched; after page 2, 2 + 1 >= 3, so the
				// login flags are saved and MainActivity opens. A count of 0 also ends after page
				// 0.
				if ((resp.currentPageIndex + 1) >= resp.totalPageCount) {
					dismissWaitDialog();
					DZQPrefrence.setIsFirstLogined(getApplicationContext(),
							true);
					DZQPrefrence.setIsRealLogined(getApplicationContext(),
							true);
					Intent mainActivity = new Intent(this, MainActivity.class);
					startActivity(mainActivity);
					finishAddActivity();
					finish();
				} else {
					sendMsgToService(new HttpGetMyFriendList(
							getApplicationContext(),
							resp.currentPageIndex + 1, 500));
				}
			} else {
				dismissWaitDialog();
				Toast.makeText(getApplicationContext(), "登录失败，请检查网络状态。",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		}
	}

	/**
	 * Serializable so it can be put into an Intent extra. expires_in keeps the raw string
	 * alongside the computed absolute expiresTime.
	 */
	public static class TencentInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String accessToken;
		public long expiresTime;
		public String openId;
		public String expires_in;
		public String qqName;
		public int sex;
		public String img;
	}
}
