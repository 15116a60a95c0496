/*
 * Loads one page of candidate users to invite to a question, choosing the endpoint from
 * inviteType, and parses the reply into UserInfoBean objects appended to users. Results are kept
 * in memory only. keyword must be set before getGetUrl runs when inviteType is 4.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteUserRequest extends ApiRequest {
	public int questionId;
	public int pageIndex;
	public String keyword;
	/**
	 * This list is only ever appended to, so reusing one request for a second page adds to the
	 * earlier results.
	 */
	public ArrayList<UserInfoBean> users;
	public int inviteType;// 1.最近联系人 2.好友 3.大牛 4.搜索
	public InviteUserRequest(Context context, int inviteType, int qId, int pageIndex) {
		super(context, 100126, false);
		this.inviteType = inviteType;
		this.questionId = qId;
		users = new ArrayList<UserInfoBean>();
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		if (resultCode == 0L) {
			try {
				JSONArray array = new JSONObject(jsonStr).getJSONArray("data");
				int length = array.length();
				// An empty data array is treated as the end of paging: errorCode becomes 1 with a
				// last-page message, rather than an empty success.
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						UserInfoBean ui = new UserInfoBean();
						JSONObject obj = array.getJSONObject(i);
						ui.name = obj.getString("userName");
						ui.avatarId = obj.getString("userImage");
						ui.uid = obj.getInt("userId");
						ui._inviteStatus = obj.getInt("inviteStatus");
						ui._aid = obj.optInt("answerId");
						ui.gender = obj.getInt("gender");
						ui.userType = obj.getInt("userType");
						ui.position = obj.getString("position");
						ui.connectionsCount = obj.getDouble("connectionsScore");
						ui.industry = obj.getString("industry");
						ui.aloneType = obj.getInt("single");
						
						users.add(ui);
					}
				} else {
					setServerMsg("已经是最后一页");
					errorCode = 1;
					AppLog.error("HttpGetInviteUser", "json parse fail");
				}
			} catch (JSONException e) {

				// A parse failure reports the same last-page message, and users may already hold
				// the entries parsed before the bad one.
				setServerMsg("已经是最后一页");
				errorCode = 1;
				AppLog.warn("HttpGetInviteUser", "json parse fail", e);
			}
		} else {
			errorCode = 1;
		}
	}
	
	@Override
	public String getGetUrl(Context ctx) {
		String url = "";
		switch (inviteType) {
		case 1:
			url = super.getGetUrl(ctx) + "/wenda/m/invite/recent.action?qid="+questionId + "&pageIndex=" + pageIndex;
			break;
		case 2:
			url = super.getGetUrl(ctx) + "/wenda/m/invite/friend.action?qid="+questionId + "&pageIndex=" + pageIndex;
			break;
		case 3:
			url = super.getGetUrl(ctx) + "/wenda/m/invite/expert.action?qid="+questionId + "&pageIndex=" + pageIndex;
			break;
		case 4:
			// Only the search endpoint carries keyword, URL-encoded so that spaces or non-ASCII
			// text survive the query string.
			url = super.getGetUrl(ctx) + "/wenda/m/invite/search.action?keyword=" + Uri.encode(keyword) + "&qid="+questionId + "&pageIndex=" + pageIndex;
			break;

		// Any inviteType outside 1 to 4 leaves url as the empty string.
		default:
			break;
		}
		return url;
	}
}
