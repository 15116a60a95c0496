/*
 * Searches questions by keyword, reusing QuestionListRequest's question list and paging fields. It
 * only swaps the post URL and sends searchKey and pageIndex after the common post parameters.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class QuestionSearchRequest extends QuestionListRequest {

	private String searchKey;

	public QuestionSearchRequest(Context context, String searchKey,
			int pageIndex) {
		super(context, 100095, false);
		this.searchKey = searchKey;
		// Gives this request its own empty question list.
		questions = new ArrayList<>();
		this.pageIndex = pageIndex;

	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/question/search.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("searchKey",searchKey));
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		return params;
	}
}
