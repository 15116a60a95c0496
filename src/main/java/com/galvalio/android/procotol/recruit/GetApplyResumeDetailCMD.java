/*
 * Fetches the resume linked to one job application, identified by its apply id, and parses the
 * whole response body with Gson into applyResumeDetailJsonModel.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.ApplyResumeDetailJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetApplyResumeDetailCMD extends BaseCmdPackage {
	public static final int CMD = 200040;
	public int applyId;
	public ApplyResumeDetailJsonModel applyResumeDetailJsonModel;

	public GetApplyResumeDetailCMD(Context context, int applyId) {
		super(context, CMD);
		this.applyId = applyId;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		// Parsing runs whatever errorCode is, so callers should check errorCode before trusting
		// the model.
		applyResumeDetailJsonModel = new Gson().fromJson(json, ApplyResumeDetailJsonModel.class);
	}
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/resume/viewVersion.json?apply_id=" + applyId;
	}

}
