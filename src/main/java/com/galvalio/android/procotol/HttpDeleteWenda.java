/*
 * Removes a question by sending its qid as a GET query parameter to the question update endpoint.
 * The response body is not parsed.
 */
package com.galvalio.android.procotol;

import android.content.Context;

public class HttpDeleteWenda extends BaseCmdPackage {
	public final static int CMD = 100094;

	private int qid;

	public HttpDeleteWenda(Context mContext, int qid) {
		super(mContext, CMD, false);
		this.qid = qid;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {
	}

	@Override
	public String getGetUrl(Context mContext) {
		return super.getGetUrl(mContext) + "/wenda/m/question/update!remove.action" + "?qid="
				+ qid;
	}

}
