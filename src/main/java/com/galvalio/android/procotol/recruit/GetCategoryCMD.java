/*
 * Fetches the job category list, with no query values, and parses the response body with Gson into
 * categoryJsonModel; the constructor passes false as the base class's third argument.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.CategoryJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetCategoryCMD extends BaseCmdPackage {
	public static final int CMD = 200006;
	public CategoryJsonModel categoryJsonModel;

	public GetCategoryCMD(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		categoryJsonModel = new Gson().fromJson(json, CategoryJsonModel.class);
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/misc/categories.json?";
	}

}
