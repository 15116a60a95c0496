/*
 * Fetches one page of the hot-share list. All parsing and the pageIndex, datas and isMore fields
 * come from HttpGetBaguaList; this class supplies only its command number and request URL.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

public class HttpGetHotShare extends HttpGetBaguaList {
	public static final int CMD = 100089;

	public HttpGetHotShare(Context context,  int pageIndex, boolean isMore) {
		super(context, CMD, false);
		this.pageIndex = pageIndex;
		datas = new ArrayList<>();
		this.isMore = isMore;
		
	}


	@Override
	public String getGetUrl(Context context) {
		// The host is a fixed literal here, not the prefix from super.getGetUrl(context), so this
		// request does not follow whatever base URL the other commands use.
		StringBuilder url = new StringBuilder("http://www.app-server.example");
		url.append("/wenda/m/share/list!recHot.action?");
		url.append("pageIndex=").append(pageIndex);
		return url.toString();
	}

}
