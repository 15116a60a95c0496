/*
 * Sends an interview notice for one application with a GET keyed by applyId, so applyId 9 gives
 * "sendInterview.json?apply_id=9". dealReturnJson ignores the reply.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

public class NotifyGoInterviewCMD extends BaseCmdPackage {
	public static final int CMD = 200041;
	public int applyId;
	public NotifyGoInterviewCMD(Context context,int applyId) {
		super(context, CMD);
		this.applyId=applyId;
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {

	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)+"/job/api/apply/sendInterview.json?apply_id="+applyId;
	}
}
