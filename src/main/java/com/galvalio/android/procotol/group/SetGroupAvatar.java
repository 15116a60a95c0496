/*
 * Asks the server, with a GET request whose query carries the group id and the file name, to set a
 * group's avatar to an image already known by that name; the response body is not parsed.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

//设置圈子头像
public class SetGroupAvatar extends BaseCmdPackage {

	public static final int CMD = 110004;


	public String fileName;
	public int groupId;

	public SetGroupAvatar(Context context, int groupId, String fileName) {
		super(context, CMD, false);

		this.groupId = groupId;
		this.fileName = fileName;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/group/upimg.htm?id=" + groupId + "&img=" + fileName;
	}
}
