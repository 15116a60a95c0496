/*
 * Fetches one page of users who forwarded a given question. getGetUrl appends the question id and
 * page index to the base URL, and dealReturnJson turns each entry of the response's "data" array
 * into a CommentItem appended to the public users list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetForwardUsersCmd extends BaseCmdPackage {

	private int qid;
	/**
	 * This list is only appended to and never cleared here, so a second response parsed by the
	 * same command adds its entries after the first page's entries.
	 */
	public ArrayList<CommentItem> users = new ArrayList<CommentItem>();
	public int pageIndex;

	public GetForwardUsersCmd(Context context, int qid, int pageIndex) {
		super(context, 100096, false);
		this.qid = qid;
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String content, long errorCode) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject json;
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					// Every field is read with a required getter, so an entry missing any of them
					// throws, ends the loop and leaves the earlier entries already added.
					json = jsonArray.getJSONObject(i);
					String createTimeDiff = json.getString("createTimeDiff");
					int id = json.getInt("id");
					String img = json.getString("img");
					String name = json.getString("name");
					String source = json.getString("source");
					CommentItem item = new CommentItem();
					item.id = id;
					item.createTimeDiff = createTimeDiff;
					item.img = img;
					item.name = name;
					item.source = source;
					users.add(item);
				}
			}
		} catch (JSONException e) {
			AppLogger.warn("TurnSendUserListCMD",
					"TurnSendUserListCMD paese json error", e);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)
				+ "/wenda/m/share/share!forwardUsers.action?qid=" + qid + "&pageIndex=" + pageIndex;
	}

}
