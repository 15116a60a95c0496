/*
 * Casts a vote on a shared item with a GET request, passing baguaId as qid and voteType as type.
 * For baguaId 7 and voteType 1 the query ends with ?qid=7&type=1. The response is not read.
 */
package com.galvalio.android.procotol;

import android.content.Context;

public class HttpCommentVote extends BaseCmdPackage {
	public final static int CMD = 100065;

	public int voteType;
	private int baguaId;

	public HttpCommentVote(Context context, int baguaId, int voteType) {
		super(context, CMD, false);
		this.baguaId = baguaId;
		this.voteType = voteType;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {
	}

	@Override
	public String getGetUrl(Context mContext) {
		return super.getGetUrl(mContext) + "/wenda/m/share/share!vote.action" + "?qid=" + baguaId + "&type=" + voteType;
	}

}
