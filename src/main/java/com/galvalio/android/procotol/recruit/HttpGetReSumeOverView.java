/*
 * Fetches a resume overview with a GET that has no parameters. When "code" is 0, it copies six
 * fields from the "data" object into a new data instance; otherwise it forwards "msg" through
 * setServerMsg. Parse errors set a fixed server message rather than errorCode.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetReSumeOverView extends BaseCmdPackage {
	public static final int CMD = 200066;

	public HttpGetReSumeOverView(Context context, int mId) {
		super(context, CMD,false);
	}

	public data data;

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		try {
			JSONObject obj = new JSONObject(json);
			int code = obj.getInt("code");
			if (code == 0) {
					
				    JSONObject da=obj.getJSONObject("data");
				    if(da!=null){
				    // The new instance is assigned before it is filled. If a later key is missing,
				    // callers see an object whose remaining fields are still null.
				    data=new data();
				    data.jobStatus=da.getInt("jobStatus");
				    data.jobStatusName=da.getString("jobStatusName");
				    data.seeNumber=da.getInt("seeNumber");
				    data.resumeFinishRate=da.getInt("resumeFinishRate");
				    data.jobNumber=da.getInt("jobNumber");
				    data.name=da.getString("name");
					
				    }
				
			} else {
				String msg = obj.getString("msg");
				this.setServerMsg(msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			this.setServerMsg("HttpGetReSumeOverView json error");
		}

	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)
				+ "/job/api/resume/resumeOverview.json?";
	}

	/**
	 * The counts use Integer rather than int, so a field that was never read stays null instead of
	 * 0.
	 */
	public class data {
		public Integer jobStatus,seeNumber,resumeFinishRate,jobNumber;
		public String jobStatusName,name;
		
	}

}
