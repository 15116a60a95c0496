/*
 * Posts an endorsement for a job seeker. touid comes from the constructor, while the endorsement
 * text comes from the static detail field, which must be set first. The static isSuccsse flag
 * becomes true on a code of 0, and false on any other code or a parse error.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 求职者 添加推荐/推荐  
 */
public class HttpPostEndorse extends BaseCmdPackage{

	private static final String TAG = "HttpPostEndorse";
	
	public static final int CMD = 200050;
	public static boolean isSuccsse = false;
	public static String tag = null;
	public static String detail = null;
	
	private String touid;
	
	
	public HttpPostEndorse(Context context,String touid) {
		super(context, CMD, false);
		this.touid = touid;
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
		
		return super.getPostUrl()+ "/job/api/resume/postEndorse.json?";
	}
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
		
		p.add(new BasicNameValuePair("touid", touid));
		// detail is static, so the value set for one request is shared by every instance until it
		// is changed.
		p.add(new BasicNameValuePair("detail", detail));
		return p;
	}
}
