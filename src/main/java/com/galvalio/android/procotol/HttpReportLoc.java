/*
 * Declares a location-report command whose GET URL is the base URL unchanged and whose reply is
 * ignored; the protected constructor allows creation only from subclasses and this package.
 */
package com.galvalio.android.procotol;

import android.content.Context;

public class HttpReportLoc extends BaseCmdPackage {
	public static final int CMD = 100055;

	protected HttpReportLoc(Context context) {
		super(context, CMD, false);
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context);
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {

	}

}
