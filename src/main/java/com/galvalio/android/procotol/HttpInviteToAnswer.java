/*
 * Invites a user to answer a question by GET, sending qid and toUserId. position is kept public
 * for the caller.
 */
package com.galvalio.android.procotol;

import android.content.Context;

public class HttpInviteToAnswer extends BaseCmdPackage {

	public static final int CMD = 100127;
	
	public HttpInviteToAnswer(Context context, int tuid, int qid, int position) {
		super(context, CMD, false);
		this.tuid = tuid;
		this.qid = qid;
		this.position = position;
	}

	private int tuid;
	
	private int qid;
	
	public int position;
	
	@Override
	public void dealReturnJson(Context context, String rawData, long ts) {
		
		// Failure is judged only by ts: any nonzero value sets errorCode. The response body is
		// never read.
		if(ts != 0){
			errorCode = 1;
		}
	}
	
	@Override
	public String getGetUrl(Context context){
		
		return super.getGetUrl(context) + "/wenda/m/invite/invite.action?qid="+qid+"&toUserId="+tuid;
	}

}
