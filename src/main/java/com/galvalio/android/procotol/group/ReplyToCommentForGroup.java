/*
 * Posts a reply to a comment on a group share and reads back the id the server gives the new
 * reply. The constructor stores the target comment id and the text. getParams appends them to the
 * base POST parameters, getPostUrl picks the reply endpoint, and dealReturnJson fills
 * groupShareCommentId from the response.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

//评论回复
public class ReplyToCommentForGroup extends BaseCmdPackage {

	public static final int CMD = 110022;

	private static final String TAG = "ReplyToComment";

	private int cid;
	private String content;

	/**
	 * Filled from the integer under "data" only when errorCode is 0 and parsing succeeds;
	 * otherwise it keeps its previous value, 0 on a fresh object.
	 */
	public int groupShareCommentId;

	public ReplyToCommentForGroup(Context context, int cid, String content) {
		super(context, CMD, false);
		this.cid = cid;
		this.content = content;
	}

	@Override
	public void dealReturnJson(Context context, String json, long errorCode) {
		if (errorCode == 0L) {
			try {
				JSONObject obj = new JSONObject(json);
				groupShareCommentId = obj.getInt("data");
			} catch (Exception e) {
				LogUtil.e(TAG, "json parse error", e);
			}
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("cid", String.valueOf(cid)));
		params.add(new BasicNameValuePair("content", content));
		return params;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/g/share/reply.htm";
	}
}
