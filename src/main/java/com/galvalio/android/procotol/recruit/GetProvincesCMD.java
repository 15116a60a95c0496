/*
 * Fetches the list served by the cities endpoint with a GET that has no parameters. Gson maps the
 * reply into provincesJsonModel for callers to read after dealReturnJson.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.ProvincesJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetProvincesCMD extends BaseCmdPackage {
	public static final int CMD = 200002;

	public GetProvincesCMD(Context context) {
		super(context, CMD, false);
	}

	public ProvincesJsonModel provincesJsonModel;

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		Gson gson = new Gson();
		provincesJsonModel = gson.fromJson(json, ProvincesJsonModel.class);

	}

	@Override
	public String getGetUrl(Context context) {
		// The trailing "?" carries no query values.
		return super.getGetUrl(context) + "/job/api/misc/cities.json?";
	}
}
