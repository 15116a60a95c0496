/*
 * Handles the HTTP outcome of a sent command package. On failure it sets errorCode 1 and calls
 * onSendFail. On success it logs the JSON, gets an int status from IMService.callParseResponse,
 * and passes the JSON and status to dealReturnJson.
 */
package com.galvalio.android.service;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.HttpUtil;
import com.galvalio.android.utils.LogUtil;

public class ImSendCallback implements HttpUtil.HttpStringListener {

	final IMService service;
	final BaseCmdPackage cmdPackage;

	public ImSendCallback(IMService service, BaseCmdPackage cmdPackage) {
		super();
		this.service = service;
		this.cmdPackage = cmdPackage;
	}

	@Override
	public void onDownloadFail() {
		cmdPackage.errorCode = 1;
		cmdPackage.onSendFail(service.getApplicationContext());
		service.sendForActivity(cmdPackage, null, 0);
	}

	@Override
	public void onDownloadFinish(String responseJson) {
		LogUtil.v("IMService", "http server return json: " + responseJson);
		int s = IMService.callParseResponse(service, responseJson, cmdPackage);
		cmdPackage.dealReturnJson(service
				.getApplicationContext(), responseJson, s);
		// Either way, the package then goes to sendForActivity.
		service.sendForActivity(cmdPackage, null, 0);
	}

}
