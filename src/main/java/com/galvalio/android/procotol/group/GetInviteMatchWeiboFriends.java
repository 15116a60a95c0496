/*
 * Reuses the address-book parsing for a weibo-matched list and changes only the command id, the
 * request URL and the recording of serverCode. It goes through the parent's cmd-taking
 * constructor, so its own constructor has to fill gid, pageIndex and datas itself.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * comment:获得新浪微薄匹配用户列表
 */ 

public class GetInviteMatchWeiboFriends extends GetInviteMatchContacts{
	public static final int CMD = 110009;

	/**
	 * Set after the parent parses, so it holds the server code even when that code is non-zero and
	 * nothing was parsed.
	 */
	public long serverCode;
	
	public GetInviteMatchWeiboFriends(Context context, int gid, int pageIndex) {
		super(context, CMD, false);
		this.gid = gid;
		this.pageIndex = pageIndex;
		this.datas = new ArrayList<UserInfoBean>();
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		super.dealReturnJson(context, json, serverCode);
		this.serverCode = serverCode;
	}

	@Override
	public String getGetUrl(Context context) {
		// Uses a fixed host instead of super.getGetUrl, with the same pageIndex*20 offset.
		return "http://www.groupapp.example/wenda/m/group/sina.htm?"
		+ "id="+gid
		+"&start="+pageIndex*20
		;
	}
}
