/*
 * Posts a new question with a title and an optional body to the question-create endpoint. The
 * response is left unparsed.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.utils.CommonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpCreateQuestion extends BaseCmdPackage {

	public final static int CMD = 100060;

	private String title;
	private String content;

	public HttpCreateQuestion(Context mContext, String title, String content) {
		super(mContext, CMD, false);
		this.title = title;
		this.content = content;
	}

	@Override
	public void dealReturnJson(Context mContext, String json, long code) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context mContext) {
		ArrayList<BasicNameValuePair> basicPairs = getPostParams();
		basicPairs.add(new BasicNameValuePair("title", title));
		// The content pair is added only when CommonUtil.isEmpty reports the body as non-empty. A
		// title-only question therefore omits the field entirely instead of sending an empty
		// value.
		if (!CommonUtil.isEmpty(content)) {
			basicPairs.add(new BasicNameValuePair("content", content));
		}
		return basicPairs;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/question/create.action";
	}

}
