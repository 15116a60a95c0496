/*
 * Fetches the user's own shares by reusing HttpGetBaguaList parsing. The constructor sets the
 * inherited pageIndex and isMore and gives each request a fresh datas list; only pageIndex goes
 * into the URL.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

public class HttpGetMyShareList extends HttpGetBaguaList{

	public static final int CMD = 100081;
	
	public HttpGetMyShareList(Context context, int pageIndex, boolean isMore) {
		super(context, CMD, false);
		this.pageIndex = pageIndex;
		this.isMore = isMore;
		datas = new ArrayList<>();
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long code) {
		super.dealReturnJson(context, json, code);
	}
	
	@Override
	public String getGetUrl(Context context) {
		return "http://www.circle-app.example/wenda/m/share/list!mine.action?pageIndex=" + pageIndex;
	}
}
