// Stand-in for the Sina Weibo SDK: posting a status. Weibo's servers can't be had: with a valid
// token the status counts as posted and the listener gets it back as JSON; with none it gets a
// WeiboException. Answers arrive on the main thread.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {

	private static long lastStatusId = 1000;

	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * lat and lon are ignored here; the real call attaches them to the status as its place.
	 */
	public void update(String content, String lat, String lon, final RequestListener listener) {
		final String answer;
		final WeiboException error;
		if (accessToken == null || !accessToken.isSessionValid()) {
			answer = null;
			error = new WeiboException("expired_token");
		} else if (TextUtils.isEmpty(content)) {
			answer = null;
			error = new WeiboException("content is null");
		} else {
			JSONObject status = new JSONObject();
			try {
				status.put("id", nextStatusId());
				status.put("text", content);
				status.put("created_at", System.currentTimeMillis());
				JSONObject user = new JSONObject();
				user.put("id", accessToken.getUid());
				status.put("user", user);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			answer = status.toString();
			error = null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (error == null) {
					listener.onComplete(answer);
				} else {
					listener.onWeiboException(error);
				}
			}
		});
	}

	private static synchronized long nextStatusId() {
		return ++lastStatusId;
	}
}
