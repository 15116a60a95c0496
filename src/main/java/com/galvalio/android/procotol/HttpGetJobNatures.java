/*
 * Downloads the job-nature map and stores only the names, joined by commas, through
 * DZQPrefrence.setJobnature. The ids are ignored.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class HttpGetJobNatures extends BaseCmdPackage {
	public static final int CMD = 100029;
	private static final String TAG = "HttpGetJobNatures";

	public HttpGetJobNatures(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long resultCode) {
		if (!CommonUtil.isEmpty(json)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(json);
				int code = obj.getInt("code");
				if (code == 0) {
					JSONObject tempObj = obj.getJSONObject("data");
					// Names are appended in the order the JSON object yields its keys, each
					// followed by a comma. For example, the names A and B produce "A,B," before
					// trimming.
					Iterator<String> i = tempObj.keys();
					String id;
					String name;
					StringBuilder builder = new StringBuilder();
					while (i.hasNext()) {
						id = i.next();
						name = tempObj.getString(id);
						builder.append(name+",");
					}
					// The final comma is removed before saving. If data has no keys, the builder
					// is empty and deleteCharAt(-1) throws; the catch then sets errorCode to 1 and
					// nothing is saved.
					DZQPrefrence.setJobnature(context, builder.deleteCharAt(builder.length()-1).toString());
					LogUtil.i(TAG, "更新职业类型成功");
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code : "+code);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "parse json execption",e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		url.append("/wenda/m/base!jobnature.action?");
		return url.toString();
	}

}
