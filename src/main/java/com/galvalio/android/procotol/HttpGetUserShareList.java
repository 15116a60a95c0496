/*
 * Builds a GET for one page of the shares posted by a given user against a fixed host, and reuses
 * HttpGetBaguaList to parse the reply into datas.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

public class HttpGetUserShareList extends HttpGetBaguaList {

	public static final int CMD = 100085;

	private long toUserId;
	
	public HttpGetUserShareList(Context context, long toUserId, int pageIndex,boolean isMore) {
		super(context, CMD, false);
		this.toUserId = toUserId;
		this.isMore = isMore;
		this.pageIndex = pageIndex;
		
		// Created here so the inherited parser has a list to fill.
		this.datas = new ArrayList<>();
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		// Fixed host instead of super.getGetUrl. The query carries only toUserId and pageIndex.
		sb.append("http://www.service.example");
		sb.append("/wenda/m/user/user!share.action?toUserId=");
		sb.append(toUserId);
		sb.append("&pageIndex=");
		sb.append(pageIndex);
		return sb.toString();
	}

}
