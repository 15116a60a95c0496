/*
 * Sends a question for the party with the given id as a GET request and only checks the response
 * code. Nothing is stored on success. A non-zero code, an unparsable body or an empty body sets
 * errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;
import android.net.Uri;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpAskQuestion extends BaseCmdPackage {
	private static final String TAG = "HttpAskQuestion";
	public static final int CMD = 100043;
	private int pid;
	private String content;

	public HttpAskQuestion(Context c, int pid, String content) {
		super(c, CMD, false);
		this.pid = pid;
		this.content = content;
	}

	@Override
	public void dealReturnJson(Context c, String json, long _id) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				int code = jo.getInt("code");
				// A zero code needs no follow-up, so the success branch stores nothing.
				if (code == 0) {
					// 提问成功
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
		// content goes into the query string URL-encoded.
		String url = super.getGetUrl(c)
				+ "/wenda/m/question/q!askparty.action?pid=" + pid + "&content="
				+ Uri.encode(content);
		return url;
	}
}
