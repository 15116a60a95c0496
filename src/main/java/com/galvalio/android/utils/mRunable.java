/*
 * Hands a response body to GetBaseData.mhandler as a message whose what is the handler case, so it
 * is parsed on the handler's thread.
 */
package com.galvalio.android.utils;

import android.os.Message;

class mRunable implements Runnable {
	private String json;
	private int handlerCase;

	mRunable(String josn, int handlerCase) {
		this.json = josn;
		this.handlerCase = handlerCase;
	}

	@Override
	public void run() {
		Message msg = GetBaseData.mhandler.obtainMessage();
		msg.what = handlerCase;
		msg.obj = json;
		msg.sendToTarget();
	}

}
