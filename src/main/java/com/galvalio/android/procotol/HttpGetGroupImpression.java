/*
 * Requests the user list for the user id passed to the constructor. The reply is only checked for
 * well-formed JSON that carries an integer code, and nothing from it is kept.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpGetGroupImpression extends BaseCmdPackage{
	public static final int CMD = 200045;
	private long UserId;
	private boolean isSocket;
	private static final String TAG = "HttpGetGroupImpression";
	private Context context;
	public HttpGetGroupImpression(Context context,long userId,boolean isSocket) {
		super(context, CMD,false);
		this.UserId = userId;
		this.isSocket = isSocket;
		this.context = context;
	}

	@Override
	public void dealReturnJson(Context context, String json, long resultCodeL) {
		// errorCode becomes 1 when the body is empty, is not JSON, or lacks an integer "code". The
		// code's value is read but never compared, so a nonzero code leaves errorCode as it was.
		if(!CommonUtil.isEmpty(json)){
			JSONObject obj = null;
			try{
				obj = new JSONObject(json);
				obj.getInt("code");
				
			} catch(Exception e){
				errorCode = 1;
				LogUtil.e(TAG,"json parse error");
			}
		}else{
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}


	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		// The user id goes in as a plain decimal long after the base URL returned by the
		// superclass.
		url.append("/wenda/m/user/user!list.action?toUserId=").append(UserId);
		return url.toString();
	}

}
