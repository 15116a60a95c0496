/*
 * Loads the current user's basic resume. The response's data object is turned back into text and
 * mapped by Gson into ResumeBaseInfo. A missing data object leaves resumeBaseInfo null and
 * errorCode untouched, while a parse failure is logged and sets errorCode to 1.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.bean.resume.ResumeBaseInfo;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.MyJsonObject;
import com.google.gson.Gson;

import org.json.JSONObject;

public class HttpGetResumeCMD extends BaseCmdPackage {
	public static final int CMD = 200001;

	private static final String TAG = "HttpGetResumeCMD";

	public ResumeBaseInfo resumeBaseInfo;

	public HttpGetResumeCMD(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		if (serverCode == 0) {
			try {
				MyJsonObject jsonObject = new MyJsonObject(json);
				JSONObject data = jsonObject.optJSONObject("data");

				if (data != null) {
					// Only the data sub-object is handed to Gson, not the whole response envelope.
					resumeBaseInfo = new Gson().fromJson(data.toString(),ResumeBaseInfo.class);
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "json parse error", e);
				errorCode = 1;
			}
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/resume/myBaseInfo.json?";
	}
}
