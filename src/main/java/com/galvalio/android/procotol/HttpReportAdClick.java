/*
 * Reports an ad click with a GET request whose URL carries the current ad version and the given ad
 * parameter; the reply is not read.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.DZQPrefrence;

public class HttpReportAdClick extends BaseCmdPackage {
	public static final int CMD = 100078;
	
	private String adParam;
	private int adVersion;

	public HttpReportAdClick(Context context, String adParam) {
		super(context, CMD, false);
		
		// Read once here, so the URL uses the version that was current when the object was built.
		adVersion = DZQPrefrence.getCurrentADVersion(context);
		this.adParam = adParam;
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/stat!indexAd.action?adVersion=" + adVersion + "&url=" + adParam;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {

	}

}
