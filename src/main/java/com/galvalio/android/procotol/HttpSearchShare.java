/*
 * Searches shared posts by keyword, reusing HttpGetBaguaList for everything but the URL and
 * parameters. No dealReturnJson is overridden, so that class handles the reply. The constructor
 * sets the inherited datas, isMore and pageIndex fields, and getParams sends searchKey and
 * pageIndex on top of getPostParams.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpSearchShare extends HttpGetBaguaList {
	public static final int CMD = 100090;
	private String searchKey;
	
	public HttpSearchShare(Context context, String searchKey, int pageIndex, boolean isMore) {
		super(context, CMD, false);
		
		this.searchKey = searchKey;	
		datas = new ArrayList<>();
		this.isMore = isMore;
		this.pageIndex = pageIndex;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/share/search.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("searchKey", searchKey));
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		
		return params;	
	}
}
