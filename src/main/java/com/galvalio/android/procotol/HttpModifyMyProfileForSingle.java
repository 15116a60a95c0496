/*
 * Changes a single profile field, the header image. It sends a GET with profileKey=headerImage and
 * the given avatar id as profileValue, then checks the reply's code.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpModifyMyProfileForSingle extends BaseCmdPackage {

	
	private static final String TAG = "HttpModifyMyProfileForSingle";
	
	public static final int CMD = 100030;
	
	public String avatarId;
	
	public HttpModifyMyProfileForSingle(Context context, String avatarId) {
		super(context, CMD, false);
		this.avatarId = avatarId;
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {
		
		// Three failure paths all set errorCode to 1: an empty body, a body that is not JSON or
		// lacks code, and a nonzero code.
		if(!CommonUtil.isEmpty(rawData)){
			try{
				JSONObject json = new JSONObject(rawData);
				int code = json.getInt("code");
				if(code == 0){
					//成功
					LogUtil.i(TAG, "修改个人资料成功");
				}else{
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
				}
				
			}catch(Exception e){
				errorCode = 1;
				LogUtil.e(TAG, "json parse error");
			}
		}else{
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder(255);
		sb.append(super.getGetUrl(context));
		// Example: an avatarId of "123" adds
		// profile!edit.action?profileKey=headerImage&profileValue=123 after the base URL.
		sb.append("/wenda/m/user/profile!edit.action?profileKey=headerImage&profileValue="+avatarId);
		return sb.toString();
	}

	
}
