/*
 * Posts an answer text to the question with the given id; the response body is not examined.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpAnswerQuestion extends BaseCmdPackage {
	public static final int CMD = 100061;
	private int qid;
	private String answer;

	public HttpAnswerQuestion(Context c, int qid, String answer) {
		super(c, CMD, false);
		this.qid = qid;
		this.answer = answer; 
	}

	@Override
	public void dealReturnJson(Context c, String json, long _id) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context c) {
		// getPostParams supplies the base parameter list, and the question id and answer text are
		// appended to it as "qid" and "content".
		ArrayList<BasicNameValuePair> nvps = getPostParams();
		nvps.add(new BasicNameValuePair("qid", String.valueOf(qid)));
		nvps.add(new BasicNameValuePair("content", answer));
		return nvps;
	}

	@Override
	public String getPostUrl() {
		
		return super.getPostUrl() + "/wenda/m/question/answer!answer.action";
	}
}
