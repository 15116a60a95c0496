/*
 * Removes the follow on another user by id through a GET request. On success it updates that
 * user's local record so it is neither followed nor a friend. A non-zero code, an unparsable body
 * or an empty body sets errorCode to 1 and changes nothing locally.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpCancelAttention extends BaseCmdPackage {
	private static final String TAG = "HttpCancelAttention";
	public static final int CMD = 100080;
	private long tuid;
	public int _position;
	public boolean isNeedRemove = true;

	public HttpCancelAttention(Context c, long tuid, int position) {
		super(c, CMD, false);
		this.tuid = tuid;
		this._position = position;
	}

	@Override
	public void dealReturnJson(Context c, String json, long _id) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				int code = jo.getInt("code");
				if (code == 0) {
					// 取消成功
					ContentValues cv = new ContentValues();
					// Both is_attention and is_friend are set to 0 in one update keyed by tuid, so
					// unfollowing also drops the local friend mark.
					cv.put("uid", tuid);
					cv.put("is_attention", 0);
					cv.put("is_friend", 0);
					UserInfoBean.saveOrUpdateUserInfo(c, cv);
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
					return;
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
				return;
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context c) {
		// tuid is sent as the toUid query value.
		String url = super.getGetUrl(c)
				+ "/wenda/m/user/follow!remove.action?toUid=" + tuid;
		return url;
	}
}
