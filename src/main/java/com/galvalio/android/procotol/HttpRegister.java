/*
 * Registers a new account by POSTing credentials and profile choices taken from the public fields.
 * dzqAcountType decides what happens on success. For an email account, the reply's uid and lid
 * become the stored login, the account and an MD5 of the password are saved in DZQPrefrence, and a
 * local user record is written. For a phone account, a zero code is accepted but nothing is
 * stored.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpRegister extends BaseCmdPackage {
	
	private static final String TAG = "HttpRegister";

	/**
	 * Values for dzqAcountType; only DZQ_ACCOUNT_TYPE_EMAIL triggers local storage in
	 * dealReturnJson.
	 */
	public static final int DZQ_ACCOUNT_TYPE_PHONE_NUM = 1;
	public static final int DZQ_ACCOUNT_TYPE_EMAIL = 2;
	
	public static final int CMD = 100032;

	public String account;
	public String pwd;
	public String nickName;
	/**
	 * 性别，1：男，-1：女
	 */
	public int gender;
	public String industry;
	public String work_exp;
	public String job_category;
	public int job_category_id;
	public String skill_tag;
	public String one_line;
	public int industryId;

	/**
	 * 1: 手机
	 * 2: 邮箱
	 */
	public int dzqAcountType;

	public HttpRegister(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String result,
			long lastModified) {
		if ( !CommonUtil.isEmpty( result ) ){
			try{
				JSONObject jObj = new JSONObject( result );
				int code = jObj.getInt( "code" );
				if ( code == 0 ){
					if( dzqAcountType == DZQ_ACCOUNT_TYPE_EMAIL ){
						JSONObject dataJson = jObj.getJSONObject("data");
						// uid and lid here are locals read from the reply; they shadow the
						// inherited fields, which this method does not change.
						String lid = dataJson.getString( "lid" );
						long uid = dataJson.getLong( "uid" );
						DZQPrefrence.setMyUid(context, uid);
						DZQPrefrence.setMyLid(context, lid);
						DZQPrefrence.setMyDZQAccount(context, account);
						// The password is kept as its MD5 hash, while getParams sends pwd as
						// entered.
						DZQPrefrence.setMyDZQ_MD5Pwd(context, CommonUtil.getMD5(pwd));
						String v_realName = dataJson.getString( "v_realname" );
						String v_company = dataJson.getString( "v_company" );
						String v_department = dataJson.getString( "v_department" );
						String v_mobile = dataJson.getString( "v_mobile" );
						ContentValues values = new ContentValues();
						values.put("uid", uid);
						values.put("name", nickName);
						values.put("industry", industry);
						values.put("gender", gender);
						// The default avatar follows gender: 1 gives male.jpg, -1 gives
						// female.jpg, and any other value stores no avatar_id.
						if(gender == 1){
							values.put("avatar_id", "male.jpg");
						}else if(gender == -1){
							values.put("avatar_id", "female.jpg");
						}
						// On this path the account is an email address, so it is stored as the
						// user's email.
						values.put("email", account);
						
						values.put("v_realName", v_realName);
						values.put("v_company", v_company);
						values.put("v_department", v_department);
						values.put("v_mobile", v_mobile);
						UserInfoBean.saveOrUpdateUserInfo(context, values);
					}
				}else{
					errorCode = 1;
					LogUtil.e( TAG, "code : " + code );
					// On a non-zero code the whole reply is logged along with the code.
					LogUtil.e( TAG, "json : " + result );
				}
			}catch ( Exception e ){
				errorCode = 1;
				LogUtil.e( TAG, "解析json异常", e );
			}
		}else{
			errorCode = 1;
			LogUtil.e( TAG, "json is null" );
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
		params.add( new BasicNameValuePair( "uid", String.valueOf( uid ) ) );
		params.add( new BasicNameValuePair( "lid", lid ) );
		params.add( new BasicNameValuePair( "account", account ) );
		params.add( new BasicNameValuePair( "pwd", pwd ) );
		params.add( new BasicNameValuePair( "name", nickName ) );
		params.add( new BasicNameValuePair( "gender", String.valueOf(gender) ) );
		params.add( new BasicNameValuePair( "industry", industry ) );
		// Numeric ids are sent as strings and go out as "0" when never set.
		params.add( new BasicNameValuePair( "industryId", String.valueOf(industryId) ) );
		params.add( new BasicNameValuePair( "work_exp", work_exp ) );
		params.add( new BasicNameValuePair( "job_category", job_category ) );
		params.add( new BasicNameValuePair( "job_category_id", String.valueOf( job_category_id ) ) );
		params.add( new BasicNameValuePair( "skill_tag", skill_tag ) );
		// one_line is sent under the parameter name detail.
		params.add( new BasicNameValuePair( "detail" , one_line ) );
		
		return params;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/register.action";
	}

}
