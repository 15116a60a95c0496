/*
 * Fetches the edu_degree dictionary from the shared dict endpoint and parses the response body
 * with Gson into commKVJsonModel, whatever errorCode the base class passes in.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.CommKVJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetEducationCMD extends BaseCmdPackage {
	public static final int CMD = 200005;
	public CommKVJsonModel commKVJsonModel;

	public GetEducationCMD(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		commKVJsonModel = new Gson().fromJson(json, CommKVJsonModel.class);
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/misc/dict.json?id=edu_degree";
	}

}
