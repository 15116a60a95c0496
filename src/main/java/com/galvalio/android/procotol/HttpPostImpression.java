/*
 * Posts an impression tag for a user. The target uid comes from the constructor and the tag from
 * the static tag field, which must be set before sending. isSuccsse, also static, becomes true
 * when the reply's code is 0, and false on any other code or a parse failure.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 求职者 添加印象标签  
 */
public class HttpPostImpression extends BaseCmdPackage{

	private static final String TAG = "HttpPostImpression";
	
	public static final int CMD = 200049;
	public static boolean isSuccsse = false;
	public static String tag = null;
	
	private long targetuid;
	
	
	public HttpPostImpression(Context context,long targetuid) {
		super(context, CMD, false);
		this.targetuid = targetuid;
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {

		try {
			JSONObject jo = new JSONObject(rawData);
			if (jo.getInt("code") == 0) {
				isSuccsse = true ;
			}
			else{
				isSuccsse = false ;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			isSuccsse = false ;
		}
	}
	@Override
	public String getPostUrl(){
		
		return super.getPostUrl()+ "/job/api/profile/postImression.json?";
	}
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
		
		// targetuid is sent as decimal text; for example, 42 becomes "42".
		p.add(new BasicNameValuePair("targetuid", ""+targetuid));
		p.add(new BasicNameValuePair("tag", tag));
		return p;
	}
	

	
	
}
