/*
 * Sends a party status change for one party id as a GET request. On success it writes the matching
 * local status into the stored activity row.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpAdminParty extends BaseCmdPackage {
	private static final String TAG = "HttpCancelParty";
	public static final int CMD = 100017;
	private int pid;
	public HttpAdminParty(Context c, int pid, int status) {
		super(c, CMD, false);
		this.pid = pid;
		this.status = status;
	}
	public int status;

	
	@Override
	public void dealReturnJson(Context c, String json, long _id) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				int code = jo.getInt("code");
				if (code == 0) {
					// 取消成功
					ContentValues cv = new ContentValues();
					cv.put("activity_id", pid);
					// Maps the requested status to the stored one: 0 becomes 7, 1 becomes 4, and 2
					// stays 2. Any other value puts no status key, so updateActivity gets only
					// activity_id.
					if(status == 0)
						cv.put("status", 7);
					else if(status == 1)
						cv.put("status", 4);
					else if(status == 2)
						cv.put("status", 2);
					PartyBean.updateActivity(c, cv);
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
		// status goes into the query unchanged; the mapping above applies only to the local copy.
		String url =  super.getGetUrl(c)
				+ "/wenda/m/party/partyAction!cancelParty.action?pid=" + pid + "&status=" + status;
		return url;
	}
}
