/*
 * Reads the default ratio and the account balance in one GET. dealReturnJson pulls both from the
 * reply's "data" object and turns the ratio into a fraction. If the JSON is malformed or a key is
 * missing, it sets errorCode to 1.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyRatioAndMyMoneyCMD extends BaseCmdPackage {
	public static final int CMD = 200016;

	public GetMoneyRatioAndMyMoneyCMD(Context context) {
		super(context, CMD);
	}

	public double suggestionPeopleGetRatio;
	public double myMoney;

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		try {
			JSONObject object = new JSONObject(json);
			JSONObject ratioObject = object.getJSONObject("data");
			// If either key is missing, the exception fires before any field is assigned, so both
			// fields keep their old values.
			double approximateRatio = ratioObject.getDouble("defaultRation");
			myMoney = ratioObject.getDouble("balance");
			// the server sends the ratio as a percentage
			suggestionPeopleGetRatio = (double) approximateRatio / 100;

		} catch (JSONException e) {
			errorCode = 1;
			LogUtil.e("GetMoneyRatioCMD", "json parse error !", e);
		}

	}

	@Override
	public String getGetUrl(Context context) {
		// The URL ends in "?" with no parameters of its own.
		return super.getGetUrl(context)
				+ "/job/api/misc/defaultRatioAndCurrentBanlance.json?";
	}
}
