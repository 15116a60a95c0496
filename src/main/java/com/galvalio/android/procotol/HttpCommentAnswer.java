/*
 * Posts a comment on an answer, identified by aid, with the given text to the comment endpoint.
 * The response is not parsed.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpCommentAnswer extends BaseCmdPackage {

	public final static int CMD = 100062;

	private int aid;
	private String content;

	public HttpCommentAnswer(Context mContext, int aid, String content) {
		super(mContext, CMD, false);
		this.aid = aid;
		this.content = content;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context mContext) {
		ArrayList<BasicNameValuePair> basicPairs = getPostParams();
		// aid is sent in its decimal string form, so 42 becomes "42". These pairs follow the
		// inherited base POST parameters.
		basicPairs.add(new BasicNameValuePair("aid", String.valueOf(aid)));
		basicPairs.add(new BasicNameValuePair("content", content));
		return basicPairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/question/comment!commentAnswer.action";
	}

}
