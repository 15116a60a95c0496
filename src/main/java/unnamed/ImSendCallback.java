package unnamed;

import com.galvalio.android.service.IMService;

public class ImSendCallback implements ResponseCallback {

	final IMService service;
	final BaseCmdPackage cmdPackage;

	public ImSendCallback(IMService service, BaseCmdPackage cmdPackage) {
		super();
		this.service = service;
		this.cmdPackage = cmdPackage;
	}

	@Override
	public void onFailure() {
		cmdPackage.errorCode = 1;
		cmdPackage.onSendFail(service.getApplicationContext());
		service.sendMessage(cmdPackage, null, 0);
	}

	@Override
	public void onSuccess(String responseJson) {
		LogUtil.verbose("IMService", "http server return json: " + responseJson);
		int s = IMService.parseResponseOf(service, responseJson, cmdPackage);
		cmdPackage.dealReturnJson(service
				.getApplicationContext(), responseJson, s);
		service.sendMessage(cmdPackage, null, 0);
	}

}
