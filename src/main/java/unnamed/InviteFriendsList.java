/*
 * Loads one page of friends who can be invited, either as a keyword search or as the plain list,
 * and parses the response's data array into invitees. The query settings type, pageIndex, keyword
 * and searching are static, so every instance shares them, and they must be set before getGetUrl
 * builds the URL.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteFriendsList extends BaseCmdPackage {
	public static int type;
	/**
	 * 页码
	 */
	public static int pageIndex = 0;
	public static String keyword;
	public static boolean searching;
	public List<InviteFriend> invitees;

	public InviteFriendsList(Context context) {
		super(context, 200047, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long errCode) {
		try {
			JSONArray arr = new JSONObject(json).optJSONArray("data");
			// A missing or empty data array leaves invitees as it was, so it stays null on a fresh
			// instance.
			if (arr != null && arr.length() > 0) {
				this.invitees = new ArrayList<InviteFriend>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					InviteFriend invitee = new InviteFriend(
							InviteFriendsList.this);
					invitee.name = obj.getString("name");
					invitee.avatar = obj.getString("img");
					invitee.invited = obj.getBoolean("invited");
					invitee.id = obj.getInt("id");
					invitee.detail = obj.getString("detail");
					this.invitees.add(invitee);
				}
			}
		} catch (Exception e) {
			// A parse failure only prints the trace: errorCode is not set, and invitees keeps the
			// entries added before the failure.
			e.printStackTrace();
		}
	}

	@Override
	public String getGetUrl(Context context) {
		if (searching) {
			String encodedKeyword = keyword;
			if (keyword != null) {
				try {
					encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// If UTF-8 encoding is unsupported, the raw keyword goes into the URL
					// unchanged.
					encodedKeyword = keyword;
				}
			}
			return super.getGetUrl(context)
					+ "/job/api/profile/inviteSearchList.json?keyword="
					+ encodedKeyword + "&type=" + type + "&pageIndex=" + pageIndex;
		} else {
			return super.getGetUrl(context)
					+ "/job/api/profile/inviteFriendsList.json?type=" + type
					+ "&pageIndex=" + pageIndex;
		}
	}
}
