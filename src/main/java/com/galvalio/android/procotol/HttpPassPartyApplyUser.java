/*
 * Submits an audit decision on applications to an event identified by pid. The caller sets the
 * public fields after construction, and getParams turns them into POST form fields. dealReturnJson
 * sets errorCode unless the reply's code is 0.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpPassPartyApplyUser extends BaseCmdPackage {
	
	public static final int CMD = 100044;
	
	private static final String TAG = "HttpPassPartyApplyUser";
	
			
	public int pid;
	public String uids;
	public int pass;
	public String reason;
	public int position;

	/**
	 * Only the command is set here. pid, uids, pass and reason must be assigned before the request
	 * is sent, or their defaults (0 or null) are posted.
	 */
	public HttpPassPartyApplyUser(Context context) {
		super(context, CMD, false);
	}

	@Override
	public String getPostUrl(){
		return super.getPostUrl()+"/wenda/m/party/reg!auditReg.action";
	}
	
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
    
		ArrayList<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
		p.add(new BasicNameValuePair("uid",String.valueOf(uid)));
		p.add(new BasicNameValuePair("lid",lid));
		p.add(new BasicNameValuePair("pid",String.valueOf(pid)));
		p.add(new BasicNameValuePair("pass",String.valueOf(pass)));
		p.add(new BasicNameValuePair("uids",uids));
		p.add(new BasicNameValuePair("reason",reason));
		return p;
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {

		if(!CommonUtil.isEmpty(rawData)){
			try{
				JSONObject json = new JSONObject(rawData);
				int code = json.getInt("code");
				// Success needs no local change; nothing is stored.
				if(code == 0){
					//成功
					
				}else{
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
				}	
			}catch(Exception e){
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
			}
		}else{
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
		
	}

}
