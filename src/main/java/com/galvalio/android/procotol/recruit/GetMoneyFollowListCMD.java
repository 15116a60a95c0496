/*
 * Fetches one page of the user's recommendations with a GET that carries pageIndex. Gson maps the
 * reply into moneyFollowListJsonModel, which callers read once dealReturnJson has run.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.GetMoneyFollowListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetMoneyFollowListCMD extends BaseCmdPackage {
	public static final int CMD = 200032;

	public int pageIndex;
	public GetMoneyFollowListJsonModel moneyFollowListJsonModel;

	public GetMoneyFollowListCMD(Context context, int pageIndex) {
		super(context, CMD);
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String json, long request_time) {
		Gson gson = new Gson();
		moneyFollowListJsonModel = gson.fromJson(json,
				GetMoneyFollowListJsonModel.class);

	}

	@Override
	public String getGetUrl(Context context) {

		// pageIndex is sent verbatim, so 2 yields "myRecommends.json?pageIndex=2"; nothing here
		// fixes whether pages start at 0 or 1.
		return super.getGetUrl(context)
				+ "/job/api/apply/myRecommends.json?pageIndex=" + pageIndex;
	}

}
