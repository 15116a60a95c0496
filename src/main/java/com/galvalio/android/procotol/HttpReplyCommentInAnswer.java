/*
 * Builds the POST request that replies to a comment under an answer. The constructor stores the
 * answer id, text, target user and target comment; getParams turns them into form fields on top of
 * the list from getPostParams; getPostUrl appends the comment endpoint to the base post URL. The
 * reply body is ignored, since dealReturnJson does nothing.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpReplyCommentInAnswer extends BaseCmdPackage {
	public static final int CMD = 100132;
	
	private int answerId;
	private String content;
	private long toUserId;
	private int toCommentId;
	
	public HttpReplyCommentInAnswer(Context context, int answerId, String content, long toUserId, int toCommentId) {
		super(context, CMD, false);
		this.answerId = answerId;
		this.content = content;
		this.toUserId = toUserId;
		this.toCommentId = toCommentId;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/question/comment!commentAnswer.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("aid", String.valueOf(answerId)));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("toUserId", String.valueOf(toUserId)));
		params.add(new BasicNameValuePair("commentId", String.valueOf(toCommentId)));
		
		// Logs all four values at error level on every getParams call.
		LogUtil.e("!@!#$", answerId + " " + content + " " + toUserId + " " + toCommentId);
		return params;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {

	}

}
