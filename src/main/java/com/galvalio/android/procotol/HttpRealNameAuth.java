/*
 * Submits a real-name verification request with name, phone, company and department as a POST, and
 * only checks whether the server accepted it. Nothing is stored locally. Success leaves errorCode
 * untouched, while an empty result, a parse failure or any non-zero code sets it to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpRealNameAuth extends BaseCmdPackage {
	
	private static final String TAG = "HttpRealNameAuth";

	public static final int CMD = 100028;

	public String realName;
	public String company;
	public String department;
	public String mobile;
	public String isShowRealName;

	public HttpRealNameAuth(Context context, String realName, String company,
			String department, String mobile ) {
		super(context, CMD, false);
		this.realName = realName;
		this.company = company;
		this.department = department;
		this.mobile = mobile;
	}

	@Override
	public void dealReturnJson(Context context, String result,
			long lastModified) {
		if ( !CommonUtil.isEmpty( result ) ){
			try{
				JSONObject jObj = new JSONObject( result );
				int code = jObj.getInt( "code" );
				// Only the code is read; the rest of the reply is ignored even on success.
				if ( code != 0 ){
					errorCode = 1;
					LogUtil.e( TAG, "code : " + code );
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
		
		// The list is built from scratch rather than from getPostParams, with uid and lid added
		// explicitly ahead of the form fields.
		params.add( new BasicNameValuePair( "uid", String.valueOf( uid ) ) );
		params.add( new BasicNameValuePair( "lid" , lid ) );
		// keyId is always sent as "0", and the mobile field goes out under the name "phone".
		params.add( new BasicNameValuePair( "keyId" , "0" ) );
		
		params.add( new BasicNameValuePair( "realName" , realName ) );
		params.add( new BasicNameValuePair( "phone" , mobile ) );
		params.add( new BasicNameValuePair( "company" , company ) );
		params.add( new BasicNameValuePair( "department" , department ) );
		
		return params;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/auth!save.action";
	}
}
