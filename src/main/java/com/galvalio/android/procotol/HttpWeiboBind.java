/*
 * Binds a third-party account over GET. weiboBind picks the weibobind or qqbind path, and both
 * carry weiboUid, token and expiresTime, which are read from the public fields when the URL is
 * built. On code 0, a Weibo bind writes weibo_id, plus the name when one is known, to the local
 * user row and stores the Sina token. A QQ bind stores the Tencent token built from token,
 * expiresTime and weiboUid. Empty JSON, a nonzero code or a parse error set errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

/**
 * 绑定微博或QQ账号
 * 
 * 
 */
public class HttpWeiboBind extends BaseCmdPackage {
	public static final int CMD = 100033;
	public String weiboUid;
	public String token;
	public long expiresTime;
	public String weiboName; // 微博昵称
	private Oauth2AccessToken accessToken;
	private boolean weiboBind;

	public HttpWeiboBind(Context context, Oauth2AccessToken accessToken,
			boolean isBind) {
		super(context, CMD, false);
		this.accessToken = accessToken;
		this.weiboBind = isBind;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				int resultCode = object.getInt("code");
				if (resultCode == 0) {
					if (weiboBind) {
						// 未设置微博昵称时使用服务器返回的昵称
						JSONObject dataObject = object.optJSONObject("data");
						if (dataObject != null && CommonUtil.isEmpty(weiboName)) {
							weiboName = dataObject.optString("weiboName");
						}
						if (CommonUtil.isEmpty(weiboName)) {
							LogUtil.d("HttpWeiboBind",
									"bind weibo -- weiboName is null");
						}
						// The weibo column is put into values only when a name is known. weibo_id
						// is always put, even when weiboUid is empty.
						ContentValues values = new ContentValues();
						values.put("weibo_id", weiboUid);
						if (!CommonUtil.isEmpty(weiboName)) {
							values.put("weibo", weiboName);
						}
						// The row is selected by the inherited uid. weiboUid only supplies the
						// weibo_id value.
						UserInfoBean.updateUserInfo(context, values, uid);
						AccessTokenKeeper.keepSinaAccessToken(context,
								this.accessToken);
					} else {
						AccessTokenKeeper.keepTencentAccessToken(
								context, token, expiresTime, weiboUid);
					}
				} else {
					errorCode = 1;
					LogUtil.e("HttpWeiboBind", "code : " + resultCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.w("HttpWeiboBind", "parse json execption", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e("HttpWeiboBind", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {

		if (weiboBind) {
			return super.getGetUrl(context)
					+ "/wenda/m/weibobind.action?weibouid=" + weiboUid
					+ "&token=" + token + "&expirestime=" + expiresTime;
		} else {
			return super.getGetUrl(context) + "/wenda/m/qqbind.action?weibouid="
					+ weiboUid + "&token=" + token + "&expirestime="
					+ expiresTime;
		}
	}

}
