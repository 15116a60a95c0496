/*
 * Marks a job application as entered by sending a GET request with the application's id as the
 * apply_id query value. dealReturnJson is empty, so the response body is not read at all.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

public class ComfireInCMD extends BaseCmdPackage {
	public static final int CMD = 200038;
	public int applyId;
	public int position;

	public ComfireInCMD(Context context, int applyId, int position) {
		super(context, CMD);
		this.applyId = applyId;
		this.position = position;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
	}
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/apply/markEntry.json?apply_id=" + applyId;
	}

}
