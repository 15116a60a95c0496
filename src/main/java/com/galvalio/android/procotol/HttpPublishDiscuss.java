/*
 * Posts a comment on an event, sending the shared post parameters, the pid and the comment text.
 * errorCode is set when the reply is empty, cannot be parsed or has a nonzero code.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 发表评论
 */
public class HttpPublishDiscuss extends BaseCmdPackage{

	private static final String TAG = "HttpPushlishDiscuss";
	
	public static final int CMD = 100022;
	
	private String content;
	private int pid;
	
	public HttpPublishDiscuss(Context context,int pid,String content) {
		super(context, CMD, false);
		this.pid = pid;
		this.content = content;
	}
	
	@Override
	public String getPostUrl(){
		
		return super.getPostUrl()+"/wenda/m/party/partyAction!insertPartyDiscuss.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
    
		ArrayList<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
		// The base post parameters are added first, so pid and content follow them in the form
		// body.
		addParamsForPost(p);
		
		p.add(new BasicNameValuePair("pid",String.valueOf(pid)));
		p.add(new BasicNameValuePair("content",content));
		return p;
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {

		if(!CommonUtil.isEmpty(rawData)){
			try{
				JSONObject json = new JSONObject(rawData);
				int code = json.getInt("code");
				// A code of 0 needs no local change; the comment is not stored on the device.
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
