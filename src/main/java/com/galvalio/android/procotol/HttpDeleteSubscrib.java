/*
 * Asks the server to delete one uid's job subscription; each new instance clears a static flag
 * that a zero response code sets.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDeleteSubscrib extends BaseCmdPackage{

	public final static int CMD = 200059;
	private Long uid;
	/**
	 * Shared by all instances, so it reflects only the latest request.
	 */
	public static boolean isDelete = false;

	public HttpDeleteSubscrib(Context context,Long uid) {
		super(context, CMD, false);
		this.uid = uid;
		isDelete = false;
	}

	@Override
	public void dealReturnJson(Context mContext, String json,long code) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getInt("code") == 0) {
				isDelete = true;
			}else{
				// Nonzero codes leave the flag false and keep the server's message.
				setServerMsg(jo.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getGetUrl(Context mContext) {
		// A uid of 42 ends the URL with "deletejobSubscribe.json?uid=42".
		return super.getGetUrl(mContext)+"/job/api/job/deletejobSubscribe.json"+"?uid="+uid;
	}

}
