/*
 * Stores third-party login tokens in one private SharedPreferences file, with separate key groups
 * for weibo, wx and tencent. Each group holds a token, an expiry time and a uid or openid. Write
 * methods commit synchronously, and read methods return defaults for missing keys. The weibo
 * reader builds an Oauth2AccessToken and prefers the weibo_id stored for the current user over the
 * saved uid. clear removes all three groups at once.
 */
package com.galvalio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.UserInfoBean;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	
	public static final boolean isStopSaveSinaOrQQToken = false;

	/**
	 * 保存 Token 对象到 SharedPreferences。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @param token
	 *            Token 对象
	 */
	public static void keepSinaAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("weibo_token", token.getToken());
		editor.putLong("weibo_expiresTime", token.getExpiresTime());
		editor.putString("weibo_uid", token.getUid());
		// commit writes to disk on the calling thread before returning.
		editor.commit();
	}
	
	/**
	 * Writes the same keys as keepSinaAccessToken, for values that arrive as separate fields
	 * instead of an Oauth2AccessToken.
	 */
	public static void keepSinaAccessTokenFromDZQ(Context context, String token ,long expiresTime, String uid) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("weibo_token", token);
		editor.putLong("weibo_expiresTime", expiresTime);
		editor.putString("weibo_uid", uid);
		editor.commit();
	}

	/**
	 * 获取 SharedPreferences 里保存的 Token 对象。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @return Token 对象
	 */
	public static Oauth2AccessToken readSinaAccessToken(Context context) {
		long uid = DZQPrefrence.getMyUid(context);
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// If nothing has been saved, the token is an empty string and the expiry is 0.
		token.setToken(pref.getString("weibo_token", ""));
		token.setExpiresTime(pref.getLong("weibo_expiresTime", 0));
		String weiboUid = UserInfoBean.getUserInfoForString(context, uid, "weibo_id");
		// If the current user's weibo_id is empty, the weibo_uid from preferences is used; any
		// non-empty weibo_id replaces the saved one.
		token.setUid(CommonUtil.isEmpty(weiboUid)?pref.getString("weibo_uid", ""):weiboUid);
		return token;
	}
	
	
	public static void keepWxAccessToken(Context context, String wtoken ,long expiresTime, String openid) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("wx_token", wtoken);
		editor.putLong("wx_expiresTime", expiresTime);
		editor.putString("wx_openid", openid);
		editor.commit();
	}
	
	public static Object[] readWxAccessToken(Context context) {
		// Layout of the returned array: [0] token String or null, [1] expiry as a boxed Long
		// defaulting to 0, [2] openid String or null; callers cast each slot.
		Object[] wtoken = new Object[3];
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		wtoken[0] = pref.getString("wx_token", null);
		wtoken[1] = pref.getLong("wx_expiresTime", 0);
		wtoken[2] = pref.getString("wx_openid", null);
		return wtoken;
	}

	
	public static void keepTencentAccessToken(Context context, String ttoken ,long expiresTime, String openid) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("tencent_token", ttoken);
		editor.putLong("tencent_expiresTime", expiresTime);
		editor.putString("tencent_openid", openid);
		editor.commit();
	}
	
	/**
	 * Same array layout as readWxAccessToken, read from the tencent keys.
	 */
	public static Object[] readTencentAccessToken(Context context) {
		Object[] ttoken = new Object[3];
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		ttoken[0] = pref.getString("tencent_token", null);
		ttoken[1] = pref.getLong("tencent_expiresTime", 0);
		ttoken[2] = pref.getString("tencent_openid", null);
		return ttoken;
	}

	/**
	 * 清空 SharedPreferences 中 Token信息。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// Clearing the file removes the weibo, wx and tencent entries together.
		editor.clear();
		editor.commit();
	}
}
