/*
 * Fetches one page of work experience entries with a GET that carries pageIndex. Gson fills
 * workExperienceListJsonModel from the reply.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.WorkExperienceListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetWorkExperienceListCMD extends BaseCmdPackage {
	public static final int CMD = 200026;

	public int pageIndex;
	public WorkExperienceListJsonModel workExperienceListJsonModel;

	public GetWorkExperienceListCMD(Context context, int pageIndex) {
		super(context, CMD);
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		workExperienceListJsonModel = new Gson().fromJson(json,
				WorkExperienceListJsonModel.class);

	}

	@Override
	public String getGetUrl(Context context) {
		// pageIndex is appended as is, so page 1 requests "workList.json?pageIndex=1".
		return super.getGetUrl(context) + "/job/api/resume/workList.json?pageIndex="+pageIndex;
	}

}
