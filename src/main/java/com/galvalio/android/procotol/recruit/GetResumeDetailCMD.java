/*
 * Fetches a resume preview with a GET that carries no parameters of its own. Gson maps the reply
 * into resumeBaseInfoJsonModel, which callers read once dealReturnJson has run.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.ResumeDetailJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetResumeDetailCMD extends BaseCmdPackage {
	public static final int CMD = 200024;

	public GetResumeDetailCMD(Context context) {
		super(context, CMD);
	}

	public ResumeDetailJsonModel resumeBaseInfoJsonModel;

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {

		Gson gson = new Gson();
		resumeBaseInfoJsonModel = gson.fromJson(json,
				ResumeDetailJsonModel.class);

	}

	@Override
	public String getGetUrl(Context context) {

		return super.getGetUrl(context) + "/job/api/resume/preview.json?";
	}
}
