/*
 * Queries the WeChat sns userinfo endpoint directly with an open id and an access token. It reads
 * nickname, sex and headimgurl from the top-level response object. A full parse sets errorCode to
 * 0. A JSONException is only logged, which leaves errorCode and any field not yet read unchanged.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserWXInfo extends BaseCmdPackage {
	public static final int CMD = 100136;

	private String openId;

	private String token;

	public String wxName;

	public String avatarUrl;

	public int sex;

	public GetUserWXInfo(Context context, String openId, String token) {
		super(context, CMD, false);
		this.openId = openId;
		this.token = token;
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		if (serverCode == 0) {
			try {
				JSONObject returnInfo = new JSONObject(json);
				wxName = returnInfo.getString("nickname");
				// If sex is missing, getInt throws after wxName has already been set, so avatarUrl
				// stays unread.
				sex = returnInfo.getInt("sex");
				avatarUrl = returnInfo.getString("headimgurl");
				errorCode = 0;
			} catch (JSONException e) {
				LogUtil.e("GetUserWXInfo", "wx json parse error", e);
			}
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return "https://api.weixin.qq.com/sns/userinfo?" + "openid=" + openId
				+ "&access_token=" + token;

	}
}
