/*
 * Posts several profile changes at once. The caller supplies the changes as one JSON string, which
 * is sent as the modifyInfo form field along with the inherited uid and lid.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpModifyMyProfile extends BaseCmdPackage {

	
	private static final String TAG = "HttpModifyMyProfile";
	
	public static final int CMD = 100026;
	
	public String modifyJson;//要修改的信息的json字符串
	public boolean isMobileError = false;//是否手机号重复
	
	public HttpModifyMyProfile(Context context, String modifyJson) {
		super(context, CMD, false);
		this.modifyJson = modifyJson;
	}

	/**
	 * The handler is empty and the reply is not parsed. errorCode and isMobileError keep whatever
	 * values they had before the response.
	 */
	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {
		
	}

	@Override
	public String getPostUrl() {
		
		return super.getPostUrl()+"/wenda/m/user/profile!batchEdit.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		
		ArrayList<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
		p.add(new BasicNameValuePair("uid",String.valueOf(uid)));
		p.add(new BasicNameValuePair("lid",lid));
		p.add(new BasicNameValuePair("modifyInfo",modifyJson));
		// Logs the whole modification payload at info level on every call.
		LogUtil.i(TAG, "modifyJson: " + modifyJson);
		return p;
	}
	
}
