// Stand-in for the Sina Weibo SDK: sign-in hands the listener the Weibo test account of
// standin.SignInTestAccount, on the main thread, as the Weibo client's answer would arrive.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import standin.SignInTestAccount;

public class SsoHandler {

	/**
	 * The activity and authInfo are not kept, so sign-in never uses the app key, redirect URL or
	 * scope, which the real handler sends to Weibo.
	 */
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("access_token", SignInTestAccount.WEIBO_ACCESS_TOKEN);
		values.putString("expires_in", SignInTestAccount.WEIBO_EXPIRES_IN);
		values.putString("uid", SignInTestAccount.WEIBO_UID);
		values.putString("userName", SignInTestAccount.WEIBO_USER_NAME);
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** The answer is already handed over in authorize; there is no client screen to return from. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
