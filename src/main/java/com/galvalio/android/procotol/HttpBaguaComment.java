/*
 * Posts a comment on the item identified by baguaId, optionally as a reply to a user and a
 * comment; the response body is not examined.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/*发送评论*/
public class HttpBaguaComment extends BaseCmdPackage {
	public static final int CMD = 100066;
	private String content;
	// 要回复的用户id
	private long toUserId;
	// 要回复的评论 id
	private int commentId;
	private int baguaId;

	public HttpBaguaComment(Context c, int baguaId, String content, long toUserId, int commentId) {
		super(c, CMD, false);
		this.baguaId = baguaId;
		this.content = content;
		this.toUserId = toUserId;
		this.commentId = commentId;
	}

	@Override
	public void dealReturnJson(Context c, String json, long _id) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context c) {
		ArrayList<BasicNameValuePair> nvps = getPostParams();
		// The item id travels under the "qid" key.
		nvps.add(new BasicNameValuePair("qid", String.valueOf(baguaId)));
		nvps.add(new BasicNameValuePair("content", content));
		// toUserId and commentId are sent only when positive, so passing 0 for both posts a plain
		// comment with no reply fields.
		if(toUserId > 0)
			nvps.add(new BasicNameValuePair("toUserId", String.valueOf(toUserId)));
		if(commentId > 0)
			nvps.add(new BasicNameValuePair("commentId", String.valueOf(commentId)));
		return nvps;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/question/comment!commentShare.action";
	}
}
