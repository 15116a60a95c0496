/*
 * Unbinds a Weibo or QQ account (command 100036) through a GET URL chosen by isWeibo. On reply
 * code 0 it clears the stored token for that provider, and for Weibo it also blanks the weibo
 * fields in the stored user info. It then removes every WebView cookie. Any other code, a parse
 * error or an empty reply sets errorCode to 1.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.galvalio.android.bean.UserInfoBean;

import org.json.JSONObject;

public class WeiboUnbindCmd extends ApiRequest{
	private String weiboUid;
	public boolean isWeibo;  // false 代表腾讯QQ

	public WeiboUnbindCmd(Context context, String weiboUid, boolean isWeibo) {
		super(context, 100036, false);
		this.weiboUid = weiboUid;
		this.isWeibo = isWeibo;
	}

	@Override
	public void dealReturnJson(Context context, String jsonData, long resultCode) {
		if (!StringUtils.isEmpty(jsonData)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				int code = json.getInt("code");
				if (code == 0) {
					// 微博解绑成功
					ContentValues values = null;
					if (isWeibo) {
						// 清除绑定的微博信息
						OAuthPrefs.saveWeiboTokenFields(context, "", 0L, "");
						
						values = new ContentValues();
						values.put("weibo", "");
						values.put("weibo_id", "");
						// uid is not declared in this class, so it comes from ApiRequest and
						// selects whose stored row is updated.
						UserInfoBean.updateUserInfo(context, values, uid);
						
					}else {
						// 清除绑定的QQ信息
						OAuthPrefs.saveTencentToken(context, "", 0L, "");
					}
					// 清除授权的cookie
					CookieSyncManager.createInstance(context);
					// createInstance must run before CookieSyncManager.getInstance, which throws
					// if no instance exists; removeAllCookie clears every cookie, not only this
					// provider's.
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();
					CookieSyncManager.getInstance().sync();

				} else {
					// errorCode 1 tells the caller the unbind failed.
					errorCode = 1;
					AppLogger.error("HttpWeiboUnbind", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.error("HttpWeiboUnbind", "json parse error");
			}
		} else {
			errorCode = 1;
			AppLogger.error("HttpWeiboUnbind", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// Both branches send the uid as weibouid; only the action path differs.
		if (isWeibo) {
			// 微博解绑
			return super.getGetUrl(context) + "/wenda/m/weibobind!unbind.action?weibouid="+weiboUid;
		}else {
			// QQ解绑
			return super.getGetUrl(context) + "/wenda/m/qqbind!unbind.action?weibouid="+weiboUid;
		}
	}

}
