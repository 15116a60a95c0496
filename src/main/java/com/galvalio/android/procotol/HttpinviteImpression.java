/*
 * Posts a list of invitee uids under inviteuids to a resume-endorsement or impression invitation
 * endpoint and records whether the server answered code 0. The endpoint choice and the result live
 * in static fields shared by every instance. So type must be set before getPostUrl runs, and
 * isSuccess read after dealReturnJson.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpinviteImpression extends BaseCmdPackage {
	
	public static final int CMD = 200048;

	public static final String TAG = "HttpinviteImpression";
	private String inviteIdList;
	
	public static boolean isSuccess=false;
	
	public HttpinviteImpression(Context context, String inviteIdList ) {
		super(context, CMD, false);
		this.inviteIdList = inviteIdList;
	}
	//应用场景 1--简历好评 2--个人印象
    public static int type=0;

	@Override
	public void dealReturnJson(Context context, String json,
			long clientSequence) {
		// A null or malformed body, or a missing code, lands in the catch and leaves isSuccess at
		// its previous value.
		try{
			JSONObject obj=new JSONObject(json);
		    int code=obj.getInt("code");
		    if(code==0)
		    {
		    	isSuccess=true;
		    }
		    else
		    {
		    	isSuccess=false;
		    }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	    params.add(new BasicNameValuePair("inviteuids", inviteIdList));
		return params;
	}

	@Override
	public String getPostUrl() 
	{	
		// Any type other than 1 or 2, including the initial 0, yields null.
		if(type==1){
			return super.getPostUrl()+"/job/api/resume/inviteEndorseMulti.json?";
		}else if(type==2){
			return super.getPostUrl()+"/job/api/profile/inviteImpressionMulti.json?";
		}
		return null;
	}
	

}
