/*
 * Fetches one page of the account's transaction records, using pageIndex as the query value, and
 * parses the response body with Gson into billListJsonModel.
 */
package com.galvalio.android.procotol.recruit;

import android.content.Context;

import com.galvalio.android.jsonmodel.BillListJsonModel;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.google.gson.Gson;

public class GetBillDetailListCMD extends BaseCmdPackage {
	public static final int CMD = 200021;

	public int pageIndex;
	public BillListJsonModel billListJsonModel;

	public GetBillDetailListCMD(Context context, int pageIndex) {
		super(context, CMD);
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		billListJsonModel = new Gson().fromJson(json, BillListJsonModel.class);
	}
	@Override
	public String getGetUrl(Context context) {
		// pageIndex goes out unchanged as a page number rather than as a row offset.
		return super.getGetUrl(context) + "/job/api/account/myAccountRecord.json?pageIndex=" + pageIndex;
	}

}
