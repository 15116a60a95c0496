/*
 * Posts an endorsement for a target user id and records in the static endorseSuccess flag whether
 * the reply's code was 0. The detail text comes from the static endorseDetail, which all instances
 * share, so callers set it before parameters are built and read endorseSuccess after the reply is
 * handled.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EndorseRequest2 extends ApiRequest {

	public static boolean endorseSuccess=false;
	public static String endorseDetail;
	private String toUid;
	public EndorseRequest2(Context context,String touid) {
		super(context, 200050, false);
		toUid=touid;
	}

	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		JSONObject dataJob;
		try {
			dataJob = new JSONObject(json);
			int code = dataJob.getInt("code");
			// Only code 0 sets the flag true; a nonzero code, a missing code key or unparsable
			// text leaves it false.
			if(code==0){
				endorseSuccess=true;
			}else{
				endorseSuccess=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			endorseSuccess=false;
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("touid",toUid));
		params.add(new BasicNameValuePair("detail",endorseDetail));
		return params;
	}
	
	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/job/api/resume/postEndorse.json?");
		return sb.toString();
	}
}
