/*
 * Loads the attendees of party pid into joiners as UserInfoBean objects. A successful reply with
 * an empty array leaves joiners empty and does not set errorCode.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetJoiner extends BaseCmdPackage {
	public static final int CMD = 100018;
	private static final String TAG = "HttpGetJoiner";
	private int pid;
	public ArrayList<UserInfoBean> joiners;

	public HttpGetJoiner(Context context, int pid) {
		super(context, CMD, false);
		this.pid = pid;
		this.joiners = new ArrayList<UserInfoBean>();
	}

	@Override
	public void dealReturnJson(Context context, String json, long resultCode) {
		if (!CommonUtil.isEmpty(json)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(json);
				int code = obj.getInt("code");
				if (code == 0) {
					JSONArray jsonArray = obj.getJSONArray("data");
					int len = jsonArray.length();
					// An empty array skips the loop with no error. Only a nonzero code, an empty
					// body or a parse failure sets errorCode.
					if (len > 0) {
						for (int i = 0; i < len; i++) {
							UserInfoBean user = new UserInfoBean();
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							user.name = jsonObj.getString("name");
							user.gender = jsonObj.getInt("gender");
							user.avatarId = jsonObj.getString("img");
							user.company = jsonObj.getString("company");
							// The id is read as a long, while isFriend is stored as an int flag in
							// isMyFriend.
							user.uid = jsonObj.getLong("id");
							user.industry = jsonObj.getString("industry");
							user.position = jsonObj.getString("position");
							user.isMyFriend = jsonObj.getInt("isFriend");
							joiners.add(user);
						}
					}
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code : "+code);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "json parse error");
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		url.append("/wenda/m/party/partyAction!attendPartyUser.action?");
		// The offset and limit are fixed, so this asks for up to 200 attendees from the start in a
		// single request, with no paging.
		url.append("start=0");
		url.append("&limit=200");
		url.append("&pid=").append(pid);
		return url.toString();
	}


}
