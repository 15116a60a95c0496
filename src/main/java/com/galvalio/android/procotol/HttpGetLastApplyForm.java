/*
 * Reads the latest party registration form for party pid into public fields. The request also
 * sends applyId, which is 0 until a successful reply sets it.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpGetLastApplyForm extends BaseCmdPackage {
	public static final int CMD = 100019;
	private static final String TAG = "HttpGetLastApplyForm";
	public String name, mobile, email, industry, company, department;
	public int gender;
	/**
	 * Starts at 0 and is overwritten by the reply's "id". A second getGetUrl call on the same
	 * instance therefore sends the returned id.
	 */
	public int applyId;
	private int pid;

	public HttpGetLastApplyForm(Context context, int pid) {
		super(context, CMD, false);
		this.pid = pid;
	}

	@Override
	public void dealReturnJson(Context context, String json, long resultCode) {
		if (!CommonUtil.isEmpty(json)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(json);
				int code = obj.getInt("code");
				// A nonzero code leaves every field untouched and sets errorCode.
				if (code == 0) {
					JSONObject jsonObj = obj.getJSONObject("data");
					// Every key here uses a get call, so a missing one throws. Fields assigned
					// before the failure keep their new values while errorCode becomes 1.
					applyId = jsonObj.getInt("id");
					name = jsonObj.getString("name");
					gender = jsonObj.getInt("gender");
					mobile = jsonObj.getString("mobile");
					email = jsonObj.getString("email");
					industry = jsonObj.getString("industry");
					company = jsonObj.getString("company");
					department = jsonObj.getString("department");

				} else {
					errorCode = 1;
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

	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		url.append("/wenda/m/party/reg.action?");
		url.append("pid=").append(pid);
		url.append("&id=").append(applyId);
		return url.toString();
	}

}
