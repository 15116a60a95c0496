/*
 * Completes phone registration by sending the mobile number and SMS code as GET query parameters;
 * a successful reply logs the user in locally. The constructor sets only mobile and verifyCode.
 * The caller must therefore fill account, pwd, nickName, gender and industry before the response
 * is handled, because dealReturnJson saves them alongside the uid and lid from the reply.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpRegisterCheckSMSCode extends BaseCmdPackage {
	
	private static final String TAG = "HttpRegisterCheckSMSCode";

	public static final int CMD = 100070;

	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 短信验证码
	 */
	private String verifyCode;
	
	public String account;
	public String pwd;
	public String nickName;
	/**
	 * 性别，1：男，-1：女
	 */
	public int gender;
	public String industry;

	public HttpRegisterCheckSMSCode(Context context, String mobile, String verifyCode) {
		super(context, CMD, false);
		this.mobile = mobile;
		this.verifyCode = verifyCode;
	}

	@Override
	public void dealReturnJson(Context context, String result,
			long lastModified) {
		try{
			// Unlike the other handlers, there is no empty-result check first; an empty or
			// unparseable result throws here, and the catch sets errorCode to 1.
			JSONObject jObj = new JSONObject( result );
			int code = jObj.getInt( "code" );
			if ( code == 0 ){
				JSONObject dataJson = jObj.getJSONObject("data");
				String lid = dataJson.getString( "lid" );
				long uid = dataJson.getLong( "uid" );
				DZQPrefrence.setMyUid(context, uid);
				DZQPrefrence.setMyLid(context, lid);
				DZQPrefrence.setMyDZQAccount(context, account);
				// The stored password is the MD5 of pwd, matching what HttpRegister stores for
				// email accounts.
				DZQPrefrence.setMyDZQ_MD5Pwd(context, CommonUtil.getMD5(pwd));
				String v_realName = dataJson.getString( "v_realname" );
				String v_company = dataJson.getString( "v_company" );
				String v_department = dataJson.getString( "v_department" );
				String v_mobile = dataJson.getString( "v_mobile" );
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("name", nickName);
				values.put("industry", industry);
				// No avatar or email is written on this path, unlike the email branch of
				// HttpRegister.
				values.put("gender", gender);
				
				values.put("v_realName", v_realName);
				values.put("v_company", v_company);
				values.put("v_department", v_department);
				values.put("v_mobile", v_mobile);
				UserInfoBean.saveOrUpdateUserInfo(context, values);
			}else{
				errorCode = 1;
				LogUtil.e( TAG, "code : " + code );
			}
		}catch ( Exception e ){
			errorCode = 1;
			LogUtil.e( TAG, "解析json异常", e );
		}
	}
	
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl( context ) 
						+ "/wenda/m/mobileRegister.action?" 
						+ "mobile="+ mobile
						+ "&verifyCode="+ verifyCode;
	}

}
