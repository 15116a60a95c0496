/*
 * Publishes a party by POSTing its details to the server and, once the server accepts it, caching
 * a subset of those details locally. The caller fills the public fields before the request runs.
 * getParams reads them to build the form, and dealReturnJson reads the same fields again after the
 * response arrives, so they must not change in between. A successful reply supplies the new party
 * id, which is kept in pid and used as the local row key.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpPublishParty extends BaseCmdPackage {
	
	private static final String TAG = "HttpPublishParty";

	public static final int CMD = 100010;

	public String title;

	public int partyType;
	public String city;
	public String district;
	public String summary;
	public String address;
	/**
	 * 0. 免费
	 * 1. 收费
	 */
	public int fee;
	public String feeDetail;
	public String startDate;
	public String endDate;
	public String startTime;
	public String endTime;

	public int pid;
	
	public String img;

	public HttpPublishParty(Context context ) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String result, long lastModified) {
		if ( !CommonUtil.isEmpty( result ) ){
			try{
				JSONObject jObj = new JSONObject( result );
				int code = jObj.getInt( "code" );
				if ( code == 0 ){
					
					// The server returns the new party id as a plain integer under "data"; a
					// missing or non-integer value throws, lands in the catch and marks failure
					// without saving anything.
					pid = jObj.getInt( "data" );
					
					// Only title, type, address, summary, fee, fee detail, image and id are
					// cached, while city, district and the dates and times go to the server only.
					// Column names differ from field names, e.g. summary is stored as simple_des
					// and fee as is_need_money.
					ContentValues values = new ContentValues();
					values.put( "title", title );
					values.put( "type", partyType );
					values.put( "address", address );
					values.put( "simple_des", summary );
					values.put( "is_need_money", fee );
					values.put( "need_money_des", feeDetail );
					values.put( "img", img );
					values.put( "activity_id", pid );
					
					PartyBean.saveOrUpdateActivity(context, values);
					
				}else{
					// A non-zero code, a parse failure and an empty result all set errorCode to 1
					// and skip the local save.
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
		
		// The user id is sent twice, as top-level uid and as party.uid; startDate and startTime go
		// out as party.beginDay and party.party_stime.
		params.add( new BasicNameValuePair( "uid", String.valueOf( uid ) ) );
		params.add( new BasicNameValuePair( "lid", lid ) );
		params.add( new BasicNameValuePair( "party.uid", String.valueOf( uid ) ) );
		params.add( new BasicNameValuePair( "party.title", title ) );
		params.add( new BasicNameValuePair( "party.type", String.valueOf( partyType ) ) );
		params.add( new BasicNameValuePair( "party.city", city ) );
		params.add( new BasicNameValuePair( "party.district", district ) );
		params.add( new BasicNameValuePair( "party.summary", summary ) );
		params.add( new BasicNameValuePair( "party.address", address ) );
		params.add( new BasicNameValuePair( "party.fee", String.valueOf( fee ) ) );
		params.add( new BasicNameValuePair( "party.feeDetail", feeDetail ) );
		params.add( new BasicNameValuePair( "party.beginDay", startDate ) );
		params.add( new BasicNameValuePair( "party.endDay", endDate ) );
		params.add( new BasicNameValuePair( "party.party_stime", startTime ) );
		params.add( new BasicNameValuePair( "party.party_etime", endTime ) );
		params.add( new BasicNameValuePair( "party.img", img ) );
		
		
		return params;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/party/partyAction!publishParty.action";
	}
}
