/*
 * Fetches the salary_range dictionary with a GET, and Gson maps the reply into
 * salaryRangeJsonModel.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.SalaryRangeJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetSalaryRangeCMD extends BaseCmdPackage {
	public static final int CMD = 200009;

	public GetSalaryRangeCMD(Context context) {
		super(context, CMD, false);
	}

	public SalaryRangeJsonModel salaryRangeJsonModel;

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		Gson gson = new Gson();
		salaryRangeJsonModel = gson.fromJson(json, SalaryRangeJsonModel.class);

	}

	@Override
	public String getGetUrl(Context context) {
		// The dictionary id is fixed in the URL, so this command always requests salary_range and
		// takes no arguments beyond the context.
		return super.getGetUrl(context)
				+ "/job/api/misc/dict.json?id=salary_range";
	}
}
