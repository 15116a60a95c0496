/*
 * Changes one field of a group by POSTing the group id together with a field name and its new
 * value. The response is ignored because dealReturnJson is empty.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * comment:修改群组信息
 */ 

public class ModifyGroupInfo extends BaseCmdPackage{
	public static final int CMD = 100111;

	// 群ID
	private int gid;

	// 需要修改的字段
	public String key;

	// 需要修改的值
	public String value;

	public ModifyGroupInfo(Context context, int gid, String key, String value) {
		super(context, CMD, false);
		this.gid = gid;
		this.key = key;
		this.value = value;
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("id", String.valueOf(gid)));
		// key and value are sent exactly as given, under the parameter names field and value.
		params.add(new BasicNameValuePair("field", key));
		params.add(new BasicNameValuePair("value", value));
		return params;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/group/editcol.htm";
	}
}
