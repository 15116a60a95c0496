/*
 * Builds a GET for one page of a user's questions or answers against a fixed host, with queryType
 * choosing which. HttpGetQuestionList parses the reply into datas.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

public class HttpGetUserWendaList extends HttpGetQuestionList {

	public static final int CMD = 100086;
	
	private long toUserId;
	/**
	 * The -1 start value is always replaced by the constructor.
	 */
	private int queryType = -1;
	
	public HttpGetUserWendaList(Context context, Integer pageIndex, long toUserId, int queryType) {
		super(context, CMD, false);
		this.pageIndex = pageIndex;
		// Created here so the inherited parser has a list to append to.
		this.datas = new ArrayList<>();
		this.toUserId = toUserId;
		// Set only here, and getGetUrl reads it on every call, so a given object always targets
		// the same endpoint.
		this.queryType = queryType;
	}
	
	@Override
	public String getGetUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		// queryType 1 uses the askQuestion endpoint and 2 uses answerQuestion. Any other value
		// yields an empty URL string.
		if(this.queryType == 1){
		sb.append("http://www.service.example");
		sb.append("/wenda/m/user/user!askQuestion.action?toUserId=");
		sb.append(this.toUserId);
		sb.append("&pageIndex=");
		sb.append(this.pageIndex);
		}else if(this.queryType==2){
		sb.append("http://www.service.example");
		sb.append("/wenda/m/user/user!answerQuestion.action?toUserId=");
		sb.append(this.toUserId);
		sb.append("&pageIndex=");
		sb.append(this.pageIndex);
		}
		return sb.toString();
	}

}
