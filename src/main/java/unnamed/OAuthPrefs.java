/*
 * Stores and reads third-party OAuth tokens in the private SharedPreferences file
 * "com_weibo_sdk_android". Each provider keeps three keys under its own prefix: a token, an expiry
 * time, and a uid or openid. Every write uses commit, which saves synchronously before returning.
 * clearTokens empties the whole file, wiping every prefix at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvalio.android.bean.UserInfoBean;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class OAuthPrefs {
    /**
     * clear removes all providers' keys, not just one prefix.
     */
    public static void clearTokens(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public static void saveWeiboToken(Context ctx, Oauth2AccessToken token) {
        SharedPreferences prefs = ctx.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("weibo_token", token.getToken());
        editor.putLong("weibo_expiresTime", token.getExpiresTime());
        editor.putString("weibo_uid", token.getUid());
        editor.commit();
    }

    /**
     * Writes the same three keys as saveWeiboToken, for callers that hold the raw fields instead
     * of a token object.
     */
    public static void saveWeiboTokenFields(Context ctx, String token, long expiresTime, String uid) {
        SharedPreferences prefs = ctx.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("weibo_token", token);
        editor.putLong("weibo_expiresTime", expiresTime);
        editor.putString("weibo_uid", uid);
        editor.commit();
    }

    /**
     * Missing values read back as "" and 0. The uid prefers the "weibo_id" stored in the current
     * user's UserInfoBean record. Only when that is empty does it fall back to the saved
     * "weibo_uid", so profile data overrides a stored uid.
     */
    public static Oauth2AccessToken loadWeiboToken(Context ctx) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences prefs = ctx.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        token.setToken(prefs.getString("weibo_token", ""));
        token.setExpiresTime(prefs.getLong("weibo_expiresTime", 0));
        String weibo_id = UserInfoBean.getUserInfoForString(ctx, UserPrefs.getCurrentUserId(ctx), "weibo_id");
        if (StringUtil.isEmpty(weibo_id)) {
            weibo_id = prefs.getString("weibo_uid", "");
        }
        token.setUid(weibo_id);
        return token;
    }

    public static void saveTencentToken(Context ctx, String accessToken, long expiresTime, String openid) {
        SharedPreferences prefs = ctx.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tencent_token", accessToken);
        editor.putLong("tencent_expiresTime", expiresTime);
        editor.putString("tencent_openid", openid);
        editor.commit();
    }

    public static void saveWxToken(Context ctx, String accessToken, long expiresTime, String openid) {
        SharedPreferences prefs = ctx.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wx_token", accessToken);
        editor.putLong("wx_expiresTime", expiresTime);
        editor.putString("wx_openid", openid);
        editor.commit();
    }

    /**
     * The array order is fixed: [0] is the token String or null, [1] is the expiry as a boxed Long
     * (0 if absent), and [2] is the openid or null. Callers must cast each slot by position.
     */
    public static Object[] loadTencentToken(Context ctx) {
        Object[] objects = new Object[3];
        SharedPreferences prefs = ctx.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        objects[0] = prefs.getString("tencent_token", null);
        objects[1] = prefs.getLong("tencent_expiresTime", 0);
        objects[2] = prefs.getString("tencent_openid", null);
        return objects;
    }
}
