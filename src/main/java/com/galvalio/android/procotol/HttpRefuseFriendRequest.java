/*
 * Refuses a friend request through a GET call carrying the other user's id and the notification
 * id, then marks that notification read locally. position is kept on the object for the caller and
 * is not used here.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONObject;

public class HttpRefuseFriendRequest extends BaseCmdPackage {
	
	private static final String TAG = "HttpRefuseFriendRequest";
	
	public static final int CMD = 100042;

	private int toUid;
	private int notifyId;
	public int position;
	
	public HttpRefuseFriendRequest(Context context, int toUid, int notifyId, int position) {
		super(context, CMD, false);
		this.toUid = toUid;
		this.notifyId = notifyId;
		this.position = position;
	}

	@Override
	public void dealReturnJson(Context context, String result, long lastModified) {
		if ( !CommonUtil.isEmpty( result ) ){
			try{
				JSONObject jObj = new JSONObject( result );
				int code = jObj.getInt( "code" );
				if ( code == 0 ){
					ContentValues values = new ContentValues();
					// On success the notification row identified by notifyId gets unread set to 0;
					// on any failure errorCode becomes 1 and the row is left as it was.
					values.put( "unread", 0 );
					NotifyBean.saveOrUpdate(context, values, notifyId);
				}else{
					errorCode = 1;
					LogUtil.e( TAG, "code : " + code );
				}
			}catch ( Exception e ){
				errorCode = 1;
				LogUtil.e( TAG, "parse json execption", e );
			}
		}else{
			errorCode = 1;
			LogUtil.e( TAG, "json is null" );
		}
		
	}
	
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl( context )
				+ "/wenda/m/user/friend!refuse.action?"
				+ "toUid=" + toUid
				+ "&notifyId=" + notifyId
				;
	}

}
