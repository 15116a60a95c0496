/*
 * Searches questions by keyword by reusing HttpGetQuestionList, which handles the reply because
 * dealReturnJson is not overridden here. The constructor fills the inherited datas and pageIndex
 * fields, and getParams adds searchKey and pageIndex to the list from getPostParams.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpSearchWenda extends HttpGetQuestionList {
	public static final int CMD = 100095;
	private String searchKey;
	
	public HttpSearchWenda(Context context, String searchKey, int pageIndex) {
		super(context, CMD, false);
		
		this.searchKey = searchKey;	
		datas = new ArrayList<>();
		this.pageIndex = pageIndex;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/question/search.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("searchKey", searchKey));
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		
		return params;	
	}
}
