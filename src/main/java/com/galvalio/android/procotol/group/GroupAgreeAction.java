/*
 * Sends a GET to the share-agree path with tid as its only parameter; the response body is ignored
 * because dealReturnJson is empty.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

public class GroupAgreeAction extends BaseCmdPackage{
	public static final int CMD = 110013;
	
	private int tid;

	public GroupAgreeAction(Context context, int tid) {
		super(context, CMD, false);
		this.tid = tid;
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
	}
	
	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/g/share/agree.htm?"
				+ "tid=" + tid;
	}

}
