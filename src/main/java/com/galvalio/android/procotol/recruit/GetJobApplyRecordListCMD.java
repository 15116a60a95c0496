/*
 * Fetches one page of the user's job applications, filtered by status, and parses the response
 * body with Gson into myJobApplyListJsonModel.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.MyJobApplyListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetJobApplyRecordListCMD extends BaseCmdPackage {
	public static final int CMD = 200033;

	public int pageIndex;
	public int status;
	public MyJobApplyListJsonModel myJobApplyListJsonModel;

	public GetJobApplyRecordListCMD(Context context, int pageIndex, int status) {
		super(context, CMD);
		this.pageIndex = pageIndex;
		this.status=status;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		myJobApplyListJsonModel =new Gson().fromJson(json, MyJobApplyListJsonModel.class);

	}

	@Override
	public String getGetUrl(Context context) {
		// Both values go out as plain integers: pageIndex 1 with status 2 gives
		// pageIndex=1&status=2.
		return super.getGetUrl(context) + "/job/api/apply/myApplies.json?pageIndex=" + pageIndex+"&status="+status;
	}

}
