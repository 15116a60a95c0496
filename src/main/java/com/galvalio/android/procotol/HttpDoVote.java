/*
 * Votes on an answer with a GET request, putting aid and vote into the query string. aid 5 with
 * vote 1 ends in ?aid=5&type=1. The reply is not parsed.
 */
package com.galvalio.android.procotol;

import android.content.Context;

public class HttpDoVote extends BaseCmdPackage {

	public final static int CMD = 100059;

	private int aid;
	public int vote;

	public int position;

	public HttpDoVote(Context context, int aid, int vote) {
		super(context, CMD, false);
		this.aid = aid;
		this.vote = vote;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {

	}

	@Override
	public String getGetUrl(Context mContext) {
		return super.getGetUrl(mContext) + "/wenda/m/question/answer!vote.action" + "?aid="+aid+"&type="+vote;
	}

}
