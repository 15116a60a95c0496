/*
 * Service-side message handler: register and unregister messages change the service's client
 * lists, and everything else goes to onReceiveMessageFromActivity.
 */
package com.galvalio.android.service;

import android.os.Handler;
import android.os.Message;

class BaseServiceIncomingHandler extends Handler {

	private final BaseService baseService;

	public BaseServiceIncomingHandler(BaseService baseService) {
		this.baseService = baseService;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case BaseService.MSG_REGISTER_CLIENT:
			baseService.mClients.add(msg.replyTo);
			// The tag comes in the data Bundle here but in msg.obj on unregister, matching how
			// ServiceManager builds each message.
			baseService.mClientTags.add(msg.getData().getString("tag"));
			break;
		case BaseService.MSG_UNREGISTER_CLIENT:
			baseService.mClients.remove(msg.replyTo);
			baseService.mClientTags.remove((String) msg.obj);
			break;
		default:
			baseService.onReceiveMessageFromActivity(msg);
			break;
		}
	}
}
