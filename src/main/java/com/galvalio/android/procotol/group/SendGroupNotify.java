/*
 * Broadcasts a text notice to a group and then records the @-mentioned names locally. getParams
 * sends only the group id and the content, so the names are not among the request parameters. When
 * dealReturnJson sees errorCode 0, it saves each name through AtUserBean.saveOrUpdate together
 * with the current time.
 */
package com.galvalio.android.procotol.group;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.AtUserBean;
import com.galvalio.android.procotol.BaseCmdPackage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

//广播一条通知
public class SendGroupNotify extends BaseCmdPackage {

	public static final int CMD = 110018;

	private int gId;
	private String content;
	private List<String> atNames;

	public SendGroupNotify(Context context, int gId, String content, List<String> atNames) {
		super(context, CMD, false);
		this.gId = gId;
		this.content = content;
		this.atNames = atNames;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		// A failed call, a null list or an empty list skips the local write entirely, so
		// saveOrUpdate is never handed an empty array.
		if (errorCode == 0L && atNames != null && atNames.size() > 0) {
			ContentValues[] vals = new ContentValues[atNames.size()];
			int i = 0;
			for (String n : atNames) {
				ContentValues val = new ContentValues();
				val.put("at_user_name", n);
				val.put("update_time", System.currentTimeMillis());
				// The counter fills the array in the list's iteration order, one row per name,
				// duplicates included.
				vals[i++] = val;
			}
			AtUserBean.saveOrUpdate(context, vals);
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("id", String.valueOf(gId)));
		params.add(new BasicNameValuePair("content", String.valueOf(content)));
		return params;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/group/broadcast.htm";
	}
}
