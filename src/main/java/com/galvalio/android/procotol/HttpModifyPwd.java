/*
 * Changes the account password by POST, sending the old and new passwords plus the account type
 * read from DZQPrefrence. On a code of 0 it stores the MD5 of the new password and marks the
 * account as having a password. Any other outcome sets errorCode. The TYPE_ strings are
 * account-type names that this class's own methods do not use.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpModifyPwd extends BaseCmdPackage{

	private static final String TAG = "HttpModifyPwd";

	public static final int CMD = 100025;

	public static final String TYPE_DZQ = "dianziq";
	public static final String TYPE_WX = "weixin";
	public static final String TYPE_TENCENT = "tencent";
	public static final String TYPE_SINA = "sina";
	
	private String oldPwd;
	public String newPwd;
	
	public HttpModifyPwd(Context context,String oldPwd,String newPwd) {
		super(context, CMD, false);
		this.newPwd = newPwd;
		this.oldPwd = oldPwd;
	}
	
	@Override
	public String getPostUrl(){
		return super.getPostUrl()+"/wenda/m/user/profile!password.action";
	}
	
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		
		ArrayList<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
		// The base class's shared post parameters go first, and the password fields are appended
		// after them.
		addParamsForPost(p);
		p.add(new BasicNameValuePair("oldPassword",oldPwd));
		p.add(new BasicNameValuePair("newPassword",newPwd));
		p.add(new BasicNameValuePair("accountType",DZQPrefrence.getAccountType(context)));
		return p;
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {

		if(!CommonUtil.isEmpty(rawData)){
			try{
				JSONObject json = new JSONObject(rawData);
				int code = json.getInt("code");
				if(code == 0){
					//成功
					DZQPrefrence.setMyDZQ_MD5Pwd(context, CommonUtil.getMD5(newPwd));
					DZQPrefrence.setHasPwdForSinaOrQQ(context, true);
					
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
