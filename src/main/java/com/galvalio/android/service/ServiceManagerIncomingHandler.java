package com.galvalio.android.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the manager weakly so this handler does not keep it alive. It forwards every reply from
 * the service to the manager's connect handler.
 */
class ServiceManagerIncomingHandler extends Handler {
	private final WeakReference<ServiceManager> serviceManager;

	public ServiceManagerIncomingHandler(ServiceManager serviceManager) {
		this.serviceManager = new WeakReference<ServiceManager>(serviceManager);
	}

	@Override
	public void handleMessage(Message msg) {
		ServiceManager manager = serviceManager.get();
		if(manager != null && manager.mIncomingHandler != null){
			manager.mIncomingHandler.handleMessage(msg);
		}
	}
}
