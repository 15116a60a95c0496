/*
 * Lists the jobs the user has published, filtered by a status value and paged, with a GET. Gson
 * fills myPublishJobListJsonModel from the reply.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.MyPublishJobListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetMyPublishJobListCMD extends BaseCmdPackage {
	public static final int CMD = 200030;
	public MyPublishJobListJsonModel myPublishJobListJsonModel;
	public int mode;
	public int pageIndex;

	public GetMyPublishJobListCMD(Context context, int mode, int pageIndex) {
		super(context, CMD);
		this.mode = mode;
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		myPublishJobListJsonModel = new Gson().fromJson(json,
				MyPublishJobListJsonModel.class);

	}

	@Override
	public String getGetUrl(Context context) {
		// mode is sent as the status parameter, so mode 1 with pageIndex 3 gives
		// "adminList.json?status=1&pageIndex=3".
		return super.getGetUrl(context) + "/job/api/job/adminList.json?status="
				+ mode + "&pageIndex=" + pageIndex;
	}
	
	private static final String TAG = "GetMyPublishJobListCMD";
}
