package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

/**
 * 绑定微博或QQ账号
 * 
 * 
 */
public class WeiboBind extends BaseCmdPackage {
	public String weiboUid;
	public String token;
	public long expireTime;
	public String weiboName; // 微博昵称
	private Oauth2AccessToken accessToken;
	private boolean weiboBind;

	public WeiboBind(Context context, Oauth2AccessToken accessToken,
			boolean isBind) {
		super(context, 100033, false);
		this.accessToken = accessToken;
		this.weiboBind = isBind;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!StringUtil.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				int resultCode = object.getInt("code");
				if (resultCode == 0) {
					if (weiboBind) {
						// 未设置微博昵称时使用服务器返回的昵称
						JSONObject dataObject = object.optJSONObject("data");
						if (dataObject != null && StringUtil.isEmpty(weiboName)) {
							weiboName = dataObject.optString("weiboName");
						}
						if (StringUtil.isEmpty(weiboName)) {
							LogUtil.debug("HttpWeiboBind",
									"bind weibo -- weiboName is null");
						}
						ContentValues values = new ContentValues();
						values.put("weibo_id", weiboUid);
						if (!StringUtil.isEmpty(weiboName)) {
							values.put("weibo", weiboName);
						}
						UserInfoBean.updateUserInfo(context, values, uid);
						OAuthPrefs.saveWeiboToken(context,
								this.accessToken);
					} else {
						OAuthPrefs.saveTencentToken(
								context, token, expireTime, weiboUid);
					}
				} else {
					errorCode = 1;
					LogUtil.error("HttpWeiboBind", "code : " + resultCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.warn("HttpWeiboBind", "parse json execption", e);
			}
		} else {
			errorCode = 1;
			LogUtil.error("HttpWeiboBind", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {

		if (weiboBind) {
			return super.getGetUrl(context)
					+ "/wenda/m/weibobind.action?weibouid=" + weiboUid
					+ "&token=" + token + "&expirestime=" + expireTime;
		} else {
			return super.getGetUrl(context) + "/wenda/m/qqbind.action?weibouid="
					+ weiboUid + "&token=" + token + "&expirestime="
					+ expireTime;
		}
	}

}
