/*
 * Fetches the detail of one account record, identified by dealId and sent as the id query value,
 * and parses the response body with Gson into dealDetailJsonModel.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.DealDetailJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetDealDetailCMD extends BaseCmdPackage {
	public static final int CMD = 200042;
	public int dealId;
	public DealDetailJsonModel dealDetailJsonModel;

	public GetDealDetailCMD(Context context, int dealId) {
		super(context, CMD);
		this.dealId = dealId;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		dealDetailJsonModel = new Gson().fromJson(json, DealDetailJsonModel.class);
	}
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/job/api/account/accountRecordDetail.json?id=" + dealId;
	}

}
