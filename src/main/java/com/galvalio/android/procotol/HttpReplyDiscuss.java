/*
 * Sends a reply to a party discussion as a POST and checks the reply's own code. getParams adds
 * the shared post fields through addParamsForPost, then the discussion id as "disid" and the text;
 * dealReturnJson marks failure by setting errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpReplyDiscuss extends BaseCmdPackage {
	private static final String TAG = "HttpReplyDiscuss";
	public static final int CMD = 100021;
	
	private int discussId;
	public String content;

	public HttpReplyDiscuss(Context context, int discussId, String content) {
		super(context, CMD, false);
		
		this.discussId = discussId;
		this.content = content;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/party/partyAction!insertDiscussReply.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParamsForPost(params);
		// 添加业务参数
		params.add(new BasicNameValuePair("disid", String.valueOf(discussId)));
		params.add(new BasicNameValuePair("content", content));
		
		return params;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		// Three cases end in errorCode 1: an empty body, a "code" other than 0 in the JSON, and
		// any parse error such as a missing "code" key. When the code is 0, errorCode is left as
		// it was.
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int serCode = jsonObject.getInt("code");
				// 服务器失败
				if (serCode != 0) {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + serCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

}
