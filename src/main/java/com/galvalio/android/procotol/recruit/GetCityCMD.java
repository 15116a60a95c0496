/*
 * Fetches the cities of one province, identified by provinceId, and parses the response body with
 * Gson into provincesJsonModel, whatever errorCode the base class passes in.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.ProvincesJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetCityCMD extends BaseCmdPackage {
	public static final int CMD = 200003;
	public int provinceId;
	public ProvincesJsonModel provincesJsonModel;

	public GetCityCMD(Context context, int provinceId) {
		super(context, CMD, false);
		this.provinceId = provinceId;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		provincesJsonModel = new Gson().fromJson(json, ProvincesJsonModel.class);
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/misc/cities.json?provinceId=" + provinceId;
	}
}
