/*
 * Posts an answer to question qid, adding qid and content to the base parameters from
 * getPostParams. dealReturnJson is empty, so the reply changes no state.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SubmitAnswer extends ApiRequest {

	private int qid;
	private String content;

	public SubmitAnswer(Context context, int qid, String content) {
		super(context, 100061, false);
		this.qid = qid;
		this.content = content;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
	}
	
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		
		ArrayList<BasicNameValuePair> nvps = getPostParams();

		// qid is sent as decimal text, and content is passed exactly as given.
		nvps.add(new BasicNameValuePair("qid", String.valueOf(qid)));
		nvps.add(new BasicNameValuePair("content", content));
		return nvps;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/question/answer!answer.action";
	}
}
