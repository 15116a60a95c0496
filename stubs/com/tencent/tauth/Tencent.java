// Stand-in for the Tencent QQ SDK: sign-in hands the listener the test account of
// standin.SignInTestAccount; shares report success to the listener. Answers arrive on the main
// thread, as the QQ client's would.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignInTestAccount;

public class Tencent {

	private final String appId;
	private String accessToken;
	private String openId;
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	/**
	 * Each call makes a new instance with no session, while the QQ SDK keeps one instance per app
	 * id.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** A QQ client is taken as installed, so sign-in can go on. */
	public boolean isSupportSSOLogin(Activity activity) {
		return true;
	}

	/**
	 * The activity and scope are not used and no QQ client or login page opens; the test account
	 * is stored and answered at once, and the result is always 0.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
			answer.put("openid", SignInTestAccount.QQ_OPENID);
			answer.put("access_token", SignInTestAccount.QQ_ACCESS_TOKEN);
			answer.put("expires_in", SignInTestAccount.QQ_EXPIRES_IN);
			answer.put("pay_token", "");
			answer.put("msg", "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		setOpenId(SignInTestAccount.QQ_OPENID);
		setAccessToken(SignInTestAccount.QQ_ACCESS_TOKEN, SignInTestAccount.QQ_EXPIRES_IN);
		post(new Runnable() {

			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
		return 0;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
				&& System.currentTimeMillis() < expiresAt;
	}

	/** expiresIn: seconds from now. */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		expiresAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	/** A share needs a link to share; the answer goes to the listener. */
	private void share(Bundle params, final IUiListener listener) {
		final boolean ok = params != null && !TextUtils.isEmpty(params.getString("targetUrl"));
		post(new Runnable() {

			@Override
			public void run() {
				if (ok) {
					JSONObject answer = new JSONObject();
					try {
						answer.put("ret", 0);
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
					listener.onComplete(answer);
				} else {
					listener.onError(new UiError(-6, "targetUrl is empty", appId));
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
