/*
 * Removes members from a group by POSTing the group id and the member uids joined with commas; the
 * response is ignored because dealReturnJson is empty.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RemoveMember extends BaseCmdPackage {
	public static final int CMD = 110012;

	private static final String TAG = "RemoveMember";

	private int gid;

	public ArrayList<Integer> uids;
	
	public ArrayList<Integer> positions;

	public RemoveMember(Context context, int gid, ArrayList<Integer> uids,ArrayList<Integer> positions) {
		super(context, CMD, false);
		this.gid = gid;
		this.uids = uids;
		this.positions = positions;
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("id", String.valueOf(gid)));

		StringBuilder uidsStr = new StringBuilder();
		// Each uid is written with a trailing comma, and the last comma is cut off afterwards, so
		// [4, 8] becomes "4,8".
		for (Integer uid : uids) {
			uidsStr.append(uid + ",");
		}
		// uids must hold at least one id: on an empty list the builder has length 0, and
		// deleteCharAt(-1) throws.
		uidsStr.deleteCharAt(uidsStr.length() - 1);
		String idsStr = uidsStr.toString();
		// The joined uid list is logged at info level before it is posted.
		LogUtil.i(TAG, idsStr);

		params.add(new BasicNameValuePair("uids", idsStr));
		return params;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/group/kick.htm";
	}
}
