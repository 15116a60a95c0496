/*
 * Deletes a shared item by sending its qid as a GET query parameter to the share update endpoint.
 * The reply is not read.
 */
package com.galvalio.android.procotol;

import android.content.Context;

public class HttpDeleteShare extends BaseCmdPackage {
	public final static int CMD = 100091;

	private int qid;

	public HttpDeleteShare(Context mContext, int qid) {
		super(mContext, CMD, false);
		this.qid = qid;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {
	}

	@Override
	public String getGetUrl(Context mContext) {
		return super.getGetUrl(mContext) + "/wenda/m/share/update!remove.action" + "?qid="
				+ qid;
	}

}
