/*
 * Builds a GET for one page of a given user's party list against a fixed host. Parsing and the
 * type of datas come from HttpGetPartys.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

public class HttpGetUserPartyList extends HttpGetPartys {

	public static final int CMD = 100087;

	/**
	 * getGetUrl reads this field, and the constructor is its only writer.
	 */
	public int pageIndex;
	private long toUserId;
	
	public HttpGetUserPartyList(Context context, long toUserId, int pageIndex,boolean isMore) {
		super(context, CMD, false);
		this.toUserId = toUserId;
		this.pageIndex = pageIndex;
		this.isMore = isMore;
		
		// Created here so the inherited parser has a list to append to.
		this.datas = new ArrayList<>();
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		// Uses a fixed host instead of super.getGetUrl. Only toUserId and pageIndex go into the
		// query.
		sb.append("http://www.service.example");
		sb.append("/wenda/m/user/user!party.action?toUserId=");
		sb.append(toUserId);
		sb.append("&pageIndex=");
		sb.append(pageIndex);
		return sb.toString();
	}
	
	
}
