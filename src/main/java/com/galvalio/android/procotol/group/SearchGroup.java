/*
 * Searches groups by keyword, page by page, inheriting everything it does not override from
 * GetMyGroupList; only the request parameters and the endpoint differ.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**用户查找其他组*/
public class SearchGroup extends GetMyGroupList {

	public static final int CMD = 100117;


	// 关键字
	public String searchKey;

	public SearchGroup( Context context, String searchKey, int pageIndex) {
		super(context, CMD, false);
		this.searchKey = searchKey;
		this.pageIndex = pageIndex;
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();

		params.add(new BasicNameValuePair("keyword", searchKey));
		// The server takes a row offset, not a page number, moving in steps of 20, so pageIndex 2
		// sends start 40.
		params.add(new BasicNameValuePair("start", String.valueOf(pageIndex * 20)));

		return params;
	}


	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/group.htm";
	}


}
