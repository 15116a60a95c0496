/*
 * Loads one page of a party's self-show posts and maps each one into a UserProfile in shows,
 * reformatting its timestamp for display. An empty page or any parse error sets errorCode to 1.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyShowListRequest extends ApiRequest {
	public int partyId;
	public int start;
	public int limit;
	public ArrayList<UserProfile> shows;
	public boolean showFlag;
	public PartyShowListRequest(Context ctx, int partyId, int start, int limit, boolean showFlag) {
		super(ctx, 100045, false);
		this.partyId = partyId;
		this.start = start;
		this.limit = limit;
		this.showFlag = showFlag;
		shows = new ArrayList<UserProfile>();
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				int code = jsonObj.getInt("code");
				if (code == 0) {
					JSONArray array = jsonObj.getJSONArray("data");
					int length = array.length();
					// ctime must match yyyy-MM-dd HH:mm:ss and is re-rendered as MM-dd HH:mm,
					// dropping the year and seconds. A value in any other format throws
					// ParseException and ends the loop.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
					for (int i = 0; i < length; i++) {
						JSONObject showObj = array.getJSONObject(i);
						String address = showObj.getString("img");
						String name = showObj.getString("msg");
						String strDate = sdf2.format(sdf.parse(showObj.getString("ctime")));
						String avatar = showObj.getString("name");
						int level = showObj.getInt("gender");
						String phone = showObj.getString("industry");
						long timestamp = showObj.getLong("uid");
						int showid = showObj.getInt("id");
						
						// The show's fields land in UserProfile as follows: msg to name, img to
						// address, the formatted time to avatar, name to email, gender to level,
						// industry to phone, uid to timestamp and id to id.
						UserProfile up = new UserProfile();
						up.address = address;
						up.name = name;
						up.avatar = strDate;
						up.level = level;
						up.phone = phone;
						up.email = avatar;
						up.timestamp = timestamp;
						up.id = showid;
						
						shows.add(up);
					}
					// An empty page counts as the end of the list: errorCode becomes 1 with a
					// last-page message.
					if (shows.size() == 0) {
						errorCode = 1;
						setServerMsg("已经是最后一页");
					}
				} else {
					errorCode = 1;
					AppLog.error("HttpGetMeetList", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLog.warn("HttpGetMeetList", "解析json异常", e);
			}
		} else {
			errorCode = 1;
			AppLog.error("HttpGetMeetList", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context ctx) {
		return super.getGetUrl(ctx) + "/wenda/m/party/partyAction!queryPartySelfShowList.action?pid=" + partyId + "&start=" + start
				+ "&limit=" + limit;
	}
}
