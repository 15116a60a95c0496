/*
 * Reuses SocketGetUserDetailCmd's reply parsing and finish callback but replaces the request body,
 * sending a name instead of quid. It is built with the protected constructor, so targetUid stays
 * 0, and own-profile token storage and Weibo fields apply only when the inherited uid is also 0.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a user profile by name; the request body carries uid, lid and the name.
 */
public class SocketGetUserProfileByNameCMD extends SocketGetUserDetailCmd {
	public static final int CMD = 260;

	/**
	 * Kept apart from the inherited userName, which the parser overwrites with the name in the
	 * reply.
	 */
	private String userName2;

	public SocketGetUserProfileByNameCMD(Context context, String name) {
		super(context, CMD, true);
		this.userName2 = name;
	}

	@Override
	public byte[] getByteData(Context context) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("lid", lid);
			// A null name drops the key, because org.json's put removes a mapping when given null.
			obj.put("name", userName2);
		} catch (JSONException e) {
			errorCode = 1;
			LogUtil.w("SocketGetUserProfileByNameCMD", "组装查询用户详细信息json异常", e);
			return null;
		}
		
		// Success reaches the inherited getSendByteData. A JSONException returns null with
		// errorCode 1.
		return super.getSendByteData(obj.toString());
	}
}
