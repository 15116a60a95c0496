/*
 * Search request with command 100098 that posts q, an optional type and pageIndex to the search
 * action. Each element of the reply's data array becomes a SearchResultItem appended to results,
 * which callers read along with pageIndex once the reply has been handled.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchWendaCmd extends ApiRequest {
	
	private String keyword;
	private String type;
	public int pageIndex;
	/**
	 * Never cleared here, so handling a second reply on the same instance appends to the earlier
	 * items.
	 */
	public ArrayList<SearchResultItem> results = new ArrayList<SearchResultItem>();

	/**
	 * Leaves keyword and type null and pageIndex 0, so getParams then sends a null q and pageIndex
	 * 0.
	 */
	public SearchWendaCmd(Context context, int command, boolean isImCommand) {
		super(context, command, isImCommand);
	}
	
	public SearchWendaCmd(Context context, String keyword, String type, int pageIndex) {
		super(context, 100098, false);
		this.keyword = keyword;
		this.type = type;
		this.pageIndex = pageIndex;
	}
	
	@Override
	public void dealReturnJson(Context context, String jsonData, long resultCode) {
		
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray array = json.getJSONArray("data");
			int len = array.length();
			JSONObject data;
			String title;
			int id;
			int ctype;
			int forwardCount;
			int voteCount;
			int commentCount;
			int answerCount;
			int viewCount;
			boolean hasImage;
			SearchResultItem item;
			// For each element, title, qid, ctype, forwardCount and commentCount are required, and
			// a missing key throws; voteCount, answerCount and viewCount default to 0 and hasImage
			// to false through optInt and optBoolean.
			for(int i= 0;i<len;i++){
				data  = array.getJSONObject(i);
				title = data.getString("title");
				id = data.getInt("qid");
				ctype = data.getInt("ctype");
				forwardCount = data.getInt("forwardCount");
				voteCount = data.optInt("voteCount");
				commentCount = data.getInt("commentCount");
				answerCount = data.optInt("answerCount");
				viewCount = data.optInt("viewCount");
				hasImage = data.optBoolean("hasImage");
				item = new SearchResultItem();
				item.title = title;
				item.qid = id;
				item.ctype = ctype;
				item.commentCount = commentCount;
				item.forwardCount = forwardCount;
				item.hasImage = hasImage;
				item.answerCount = answerCount;
				item.viewCount = viewCount;
				item.voteCount = voteCount;
				results.add(item);
			}
		} catch (Exception ex) {
			// A failure on any element ends the loop, and items added before it stay in results.
			AppLogger.warn("SearchWendaAndShareCMD", "SearchWendaAndShareCMD parse error", ex);
		}
		
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// Starts from the base post parameters and adds this request's fields to them.
		ArrayList<BasicNameValuePair> params = getPostParams();
		
		// 参数处理
		params.add(new BasicNameValuePair("q", keyword));
		// type is sent only when it is non-empty; q and pageIndex are always sent.
		if (!StringUtils.isEmpty(this.type)) {
			params.add(new BasicNameValuePair("type", String.valueOf(type)));
		}
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		return params;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/search.action";
	}
	
}
