/*
 * Requests WeChat Pay parameters for an amount. getParams posts the amount and a time-based
 * randomStr to the order endpoint. When "code" is 0, dealReturnJson copies the prepay fields from
 * "data" into one PayList and appends it to a freshly created payLists. Any parse exception sets
 * errorCode to 1.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpGetWXPayInfo extends BaseCmdPackage {
	public static final int CMD = 200054;
	private double amount;
	/**
	 * The list starts empty, so callers can iterate it before a reply arrives or after a non-zero
	 * code.
	 */
	public ArrayList<PayList> payLists = new ArrayList<HttpGetWXPayInfo.PayList>();

	public HttpGetWXPayInfo(Context context, double amount, boolean isPublic) {
		super(context, CMD,false);
		this.amount = amount;
	}
	

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		try {
			JSONObject obj = new JSONObject(json);
			int code = obj.getInt("code");
			if (code == 0) {
				PayList pl = new PayList();
				// A new list replaces the old one, so a success yields exactly one entry. If a key
				// below is missing, payLists is left empty, because pl is added only after every
				// field has been read.
				payLists = new ArrayList<HttpGetWXPayInfo.PayList>();
				JSONObject data = obj.getJSONObject("data");
				pl.appid = data.getString("appid");
				pl.noncestr = data.getString("noncestr");
				// The JSON key "package" is a Java keyword, so it is held in the field packages.
				pl.packages = data.getString("package");
				pl.partnerid = data.getString("partnerid");
				pl.prepayid = data.getString("prepayid");
				pl.sign = data.getString("sign");
				pl.timestamp = data.getString("timestamp");
				pl.id = data.getString("id");
				payLists.add(pl);

			} else {
				// A non-zero code is already a failure (errorCode and server message set before
				// this runs); payLists stays empty.
				LogUtil.i("", "json 数据错误");
			}

		} catch (Exception e) {
			errorCode = 1;
			e.printStackTrace();
			LogUtil.i("", "json 解析错误");

		}

	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl()
				+ "/job/api/account/weixinOrderStr.json?";
	}

	public class PayList {
		public String appid;
		public String id;
		public String noncestr;
		public String packages;
		public String partnerid;
		public String prepayid;
		public String sign;
		public String timestamp;
	}
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> paramArrayList = new ArrayList<BasicNameValuePair>();
		// String concatenation of the double gives "12.5" for 12.5 and "12.0" for 12.
		paramArrayList.add(new BasicNameValuePair("amount", "" + amount));
		// randomStr is the current time in milliseconds, so two requests built in the same
		// millisecond send the same value.
		paramArrayList.add(new BasicNameValuePair("randomStr",""+System.currentTimeMillis()));
		return paramArrayList;
	}
}
