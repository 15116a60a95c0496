/*
 * Invites users into a group with a GET that carries the group id and the uid list; dealReturnJson
 * is empty, so nothing from the response body is kept.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

/**
 * comment:把用户邀请入小组
 */ 

public class InviteFriendToGroup extends BaseCmdPackage{
	public static final int CMD = 100107;
	
	// 轨道ID
	public int gid;

	// 要邀请的用户ID,多个用逗号分隔
	public String inviteUids;

	public InviteFriendToGroup(Context context, int gid, String inviteUids) {
		super(context, CMD, false);
		this.gid = gid;
		this.inviteUids = inviteUids;
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
	}

	@Override
	public String getGetUrl(Context context) {
		// inviteUids is appended as given, so gid 7 with "3,9" sends id=7&uids=3,9.
		return super.getGetUrl(context) + "/wenda/m/group/invite.htm?id=" + gid + "&uids=" + inviteUids;
	}

}
