/*
 * Lists suggested groups using the parent's DataModel5 parsing and empty-page handling, replacing
 * only the command id and the URL, which uses a fixed host and is paged by pageIndex*20.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

public class GetSuggestionGroup extends GetMyGroupList {
	public static final int CMD = 100119;
	
	public GetSuggestionGroup(Context context, int pageIndex) {
		super(context, CMD, false);
		this.pageIndex = pageIndex;
	}
	
	@Override
	public String getGetUrl(Context context) {
		return "http://www.groupapp.example/wenda/m/group/suggest.htm?start=" + pageIndex * 20 ;
	}
}
