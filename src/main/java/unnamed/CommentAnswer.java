/*
 * Posts a comment on an answer. getParams extends the base list from getPostParams with the answer
 * id and the text, and getPostUrl appends the comment endpoint to the base URL. dealReturnJson is
 * empty, so no result or error is recorded.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class CommentAnswer extends ApiRequest {

	private String content;
	private int aid;

	public CommentAnswer(Context context, int aid, String content) {
		super(context, 100062, false);
		this.aid = aid;
		this.content = content;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// The new pairs are appended after the base parameters returned by getPostParams.
		ArrayList<BasicNameValuePair> nvps = getPostParams();

		nvps.add(new BasicNameValuePair("aid", String.valueOf(aid)));
		nvps.add(new BasicNameValuePair("content", content));
		return nvps;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl()
				+ "/wenda/m/question/comment!commentAnswer.action";
	}
}
