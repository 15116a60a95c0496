/*
 * Fetches one page of recommended users after registration and parses them into RecommendUser
 * objects appended to suggestions. getGetUrl turns the page number into an offset. dealReturnJson
 * treats an empty page or any parse error as the last page.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegSuggestionRequest extends BaseCmdPackage {

	public int page;
	public ArrayList<RecommendUser> suggestions;

	public RegSuggestionRequest(Context context, int page) {
		super(context, 100083, false);
		suggestions = new ArrayList<RecommendUser>();
		this.page = page;
	}

	@Override
	public String getGetUrl(Context context) {
		// Pages hold 20 users, so page 2 gives start=40 with limit=20.
		int start = page * 20;
		return super.getGetUrl(context)
				+ "/wenda/m/register!regAfterRecom.action?start=" + start
				+ "&limit=20";
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		try {
			JSONObject jObj = new JSONObject(json);
			JSONArray jArr = jObj.getJSONArray("data");
			if (jArr != null && jArr.length() > 0) {
				int len = jArr.length();
				for (int i = 0; i < len; i++) {
					JSONObject jObjItem = jArr.getJSONObject(i);
					RecommendUser user = new RecommendUser();
					user.detail = jObjItem.getString("detail");
					user.fansCount = jObjItem
							.getInt("fansCount");
					user.gender = jObjItem.getInt("gender");
					user.img = jObjItem.getString("img");
					user.name = jObjItem.getString("name");
					user.position = jObjItem
							.getString("position");
					user.uid = jObjItem.getLong("uid");
					user.userType = jObjItem
							.getInt("userType");
					user.connectionsScore = jObjItem.getDouble("connectionsScore");
					user.single = jObjItem.getInt("single");
					// Every suggestion starts selected and not invited.
					user.selected = true;
					user.invited = false;
					suggestions.add(user);
				}
			} else {
				// An empty 'data' array marks the end of the results: errorCode is set to 1 and
				// the last-page server message is used.
				this.errorCode = 1;
				this.setServerMsg("已经是最后一页");
				Logger.error("HttpRegSuggestion", "HttpRegSuggestion 没有数据过来");
			}
		} catch (Exception e) {
			// A failure on one item keeps the users parsed before it in suggestions but still
			// reports the last page.
			this.errorCode = 1;
			this.setServerMsg("已经是最后一页");
			Logger.warn("HttpRegSuggestion", "HttpRegSuggestion", e);
		}
	}
}
