/*
 * Fetches one page of the resume's education entries, using pageIndex as the query value, and
 * parses the response body with Gson into eduListJsonModel.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.EduListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetEduListCMD extends BaseCmdPackage {
	public static final int CMD = 200029;
	public EduListJsonModel eduListJsonModel;
	public int pageIndex;

	public GetEduListCMD(Context context, int pageIndex) {
		super(context, CMD);
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		eduListJsonModel = new Gson().fromJson(json, EduListJsonModel.class);
	}
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/resume/educationList.json?pageIndex=" + pageIndex;
	}

}
