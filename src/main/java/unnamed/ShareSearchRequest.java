/*
 * Searches shares by keyword, reusing ShareList's share list, hot-only flag and paging fields. It
 * replaces the post URL and sends searchKey and pageIndex after the common post parameters.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ShareSearchRequest extends ShareList {

	private String searchKey;

	public ShareSearchRequest(Context context, String searchKey,
			int pageIndex, boolean hotOnly) {
		super(context, 100090, false);
		this.searchKey = searchKey;
		// Gives each request its own empty share list.
		shares = new ArrayList<>();
		this.hotOnly = hotOnly;
		this.pageIndex = pageIndex;
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		params.add(new BasicNameValuePair("searchKey", searchKey));
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		return params;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/share/search.action";
	}
}
