/*
 * Posts a new question. The title is always sent, the content only when it is non-empty.
 * dealReturnJson is empty, so the reply does not affect any state.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class CreateQuestion extends ApiRequest {

	private String title;
	private String content;

	public CreateQuestion(Context context, String title, String content) {
		super(context, 100060, false);
		this.title = title;
		this.content = content;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nvps = getPostParams();

		nvps.add(new BasicNameValuePair("title", title));
		// For example, an empty content string sends only the title pair.
		if (!StringUtils.isEmpty(content))
			nvps.add(new BasicNameValuePair("content", content));
		return nvps;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/question/create.action";
	}
}
