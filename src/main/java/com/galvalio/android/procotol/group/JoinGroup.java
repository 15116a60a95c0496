/*
 * Asks to join a group by POSTing the group id and an optional message, then reads data.allow from
 * the response into isAllow. A JSON error is only logged, which leaves isAllow and errorCode as
 * they were.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * comment:$ApiUrl / group/join.htm 加入轨道
 */
public class JoinGroup extends BaseCmdPackage {
	public static final int CMD = 100108;

	private static final String TAG = "JoinGroup";

	public static final int JOIN_TYPE_APPLY = 0;// 是轨道审核验证方式

	public static final int JOIN_TYPE_DIRECT = 1;// 是轨道无验证方式

	public static final int JOIN_TYPE_INVITE = 2;// 是轨道仅邀请方式

	// 轨道ID
	public int gid;

	// 附加理由
	public String appleMessage;

	// 轨道的加入类型
	public int joinType;

	/**
	 * Stays false unless a response with a zero serverCode carries data.allow.
	 */
	public boolean isAllow;

	public JoinGroup(Context context, int gid, String appleMessage, int joinType) {
		super(context, CMD, false);
		this.gid = gid;
		this.appleMessage = appleMessage;
		this.joinType = joinType;
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		if (serverCode == 0) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// { data:{allow:$allow}}
				// allow为是否允许申请加入群组．true－允许加入；false-不允许加入
				JSONObject data = jsonObject.getJSONObject("data");
				// org.json's getBoolean accepts either a JSON boolean or the strings "true" and
				// "false"; any other value throws and is only logged.
				isAllow = data.getBoolean("allow");
			} catch (JSONException e) {
				LogUtil.e(TAG, "json parse error", e);
			}
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("id", String.valueOf(gid)));
		// When the message is empty, only the id is posted.
		if (!CommonUtil.isEmpty(appleMessage)){
			params.add(new BasicNameValuePair("message", appleMessage));
		}
		return params;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/group/join.htm";
	}
}
