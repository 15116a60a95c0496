/*
 * Fetches the experience dictionary from the shared dict endpoint and parses the response body
 * with Gson into a SalaryRangeJsonModel, whatever errorCode the base class passes in.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.SalaryRangeJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetExperienceRangeCMD extends BaseCmdPackage {
	public static final int CMD = 200023;
	public SalaryRangeJsonModel salaryRangeJsonModel;

	public GetExperienceRangeCMD(Context context) {
		super(context, CMD);
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		salaryRangeJsonModel = new Gson().fromJson(json, SalaryRangeJsonModel.class);
	}
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/misc/dict.json?id=experience" ;
	}

}
