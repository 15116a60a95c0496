/*
 * Applies for identity verification by POSTing profile details plus verification image references,
 * and on acceptance writes the same details into the local user record keyed by the current uid.
 * The caller sets the public fields after construction. getParams sends them under "auth." names
 * and dealReturnJson reuses them, so both see the same values. It shares its CMD with
 * HttpRealNameAuth but posts to a different endpoint.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpRealNameAuth2 extends BaseCmdPackage {
	
	private static final String TAG = "HttpRealNameAuth2";

	public static final int CMD = 100028;
	
	public String realName;
	public String company;
	public String department;
	public String position;
	public String jobnature;
	public String city;
	public String industry;
	/**
	 * Defaults to an empty string, so auth.verify_img is sent even when no images were added.
	 */
	public String imgs = "";

	public HttpRealNameAuth2(Context context ) {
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
					ContentValues values = new ContentValues();
					values.put( "uid", uid );
					// realName is stored under true_name, and imgs is sent to the server but not
					// stored locally.
					values.put( "true_name", realName );
					values.put( "company", company );
					values.put( "department", department );
					values.put( "city", city );
					values.put( "position", position );
					values.put( "industry", industry );
					values.put( "jobnature", jobnature );
					UserInfoBean.saveOrUpdateUserInfo(context, values);
				}else{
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
		// Starts from the base class's POST parameters instead of listing uid and lid by hand.
		ArrayList<BasicNameValuePair> params = getPostParams();
		
		params.add( new BasicNameValuePair( "auth.realName", realName ) );
		params.add( new BasicNameValuePair( "auth.company", company ) );
		params.add( new BasicNameValuePair( "auth.department", department ) );
		params.add( new BasicNameValuePair( "auth.position", position ) );
		params.add( new BasicNameValuePair( "auth.jobnature", jobnature ) );
		params.add( new BasicNameValuePair( "auth.city", city ) );
		params.add( new BasicNameValuePair( "auth.industry", industry ) );
		params.add( new BasicNameValuePair( "auth.verify_img", imgs ) );
		LogUtil.e(TAG, "imgs " + imgs);
		return params;

	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/auth!applyAuth.action";
	}

}
