/*
 * Fetches the current user's base profile by GET. Each field of the reply's data object is copied
 * into the matching public field, so callers read the result from this instance after the request
 * completes.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpNewUserOauthInfo extends BaseCmdPackage {

	private static final String TAG = "HttpNewUserOauthInfo";
	
	public static final int CMD = 100071;
	
	public HttpNewUserOauthInfo(Context context) {
		super(context, CMD, false);
	}


	/**
	 * All the fields below are filled only by dealReturnJson. Until a successful parse they hold
	 * Java defaults (0 or null).
	 */
	public int keyId;
	
	//真实姓名
	public String realName;
	
	//手机
	public String phone;
	
	//公司
	public String company;
	
	//部门
	public String department;
	
	//行业
	public String industry;
	
	//职位
	public String position;
	
	//工作状态
	public String jobnature;
	
	//城市
	public String city;
	
	//来源
	public String source;
	
	//审核图片
	public String verify_img;
	
	//入圈类型
	public int type;
	
	
	
	@Override
	public String getGetUrl(Context context) {
		
		return super.getGetUrl(context) + "/wenda/m/user/auth!userBaseInfo.action?";
	}

	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {

		try{
			JSONObject json = new JSONObject(rawData);
			
			JSONObject userInfo = json.getJSONObject("data");
			
			// getInt and getString throw if a key is absent, so one missing key stops parsing at
			// that point. Earlier fields keep their new values, later ones stay at their defaults,
			// and errorCode becomes 1.
			keyId = userInfo.getInt("keyId");
			realName = userInfo.getString("realName");
			phone = userInfo.getString("phone");
			company = userInfo.getString("company");
			department = userInfo.getString("department");
			industry = userInfo.getString("industry");
			position = userInfo.getString("position");
			jobnature = userInfo.getString("jobnature");
			city = userInfo.getString("city");
			source = userInfo.getString("source");
			verify_img = userInfo.getString("verify_img");
			type = userInfo.getInt("type");
			
			
		}catch (JSONException e) {
			errorCode = 1;
			LogUtil.e(TAG, "json parse exception",e);
		}
		
	}

}
