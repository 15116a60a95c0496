/*
 * Asks the server for a signed charge-order string for a given amount. getParams adds the amount
 * to the base POST parameters and getPostUrl names the endpoint. dealReturnJson stores the reply's
 * "data" string in sign, or sets errorCode to 1 when parsing fails.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetServerOrderSignCMD extends BaseCmdPackage {
	public static final int CMD = 200018;
	public String sign;
	public double money;

	public GetServerOrderSignCMD(Context context, double money) {
		super(context, CMD);
		this.money = money;
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		try {
			JSONObject object = new JSONObject(json);
			sign = object.getString("data");
		} catch (JSONException e) {
			errorCode = 1;
			LogUtil.e("GetServerOrderSignCMD", "json parse error", e);
		}

	}

	@Override
	public String getPostUrl() {

		return super.getPostUrl() + "/job/api/account/chargeOrderStr.json";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> paramArrayList = getPostParams();
		// String.valueOf on a double always includes a decimal part, so 50 is sent as "50.0" and
		// 0.1 as "0.1".
		paramArrayList.add(new BasicNameValuePair("amount", String
				.valueOf(money)));
		return paramArrayList;
	}

}
