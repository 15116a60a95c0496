/*
 * Fetches the users who joined one party and turns each entry into a UserInfoBean in joiners,
 * including whether each one is the user's friend. Nothing is stored to the database, and failures
 * set errorCode to 1.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyJoinerRequest extends ApiRequest {
	private int partyId;
	public ArrayList<UserInfoBean> joiners;

	public PartyJoinerRequest(Context ctx, int partyId) {
		super(ctx, 100018, false);
		this.partyId = partyId;
		joiners = new ArrayList<UserInfoBean>();
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				int code = obj.getInt("code");
				if (code == 0) {
					JSONArray array = obj.getJSONArray("data");
					int length = array.length();
					// An empty list counts as a success, with joiners left empty and no last-page
					// message.
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							UserInfoBean ui = new UserInfoBean();
							JSONObject joiner = array.getJSONObject(i);
							ui.name = joiner.getString("name");
							ui.gender = joiner.getInt("gender");
							ui.avatarId = joiner.getString("img");
							ui.company = joiner.getString("company");
							ui.uid = joiner.getLong("id");
							ui.industry = joiner.getString("industry");
							ui.position = joiner.getString("position");
							ui.isMyFriend = joiner.getInt("isFriend");
							joiners.add(ui);
						}
					}
				} else {
					errorCode = 1;
					AppLog.error("HttpGetJoiner", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				// Only this fixed message is logged, not the exception itself.
				AppLog.error("HttpGetJoiner", "json parse error");
			}
		} else {
			errorCode = 1;
			AppLog.error("HttpGetJoiner", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context ctx) {
		// Paging is fixed at start=0 and limit=200, so one batch of at most 200 is asked for.
		return super.getGetUrl(ctx) + "/wenda/m/party/partyAction!attendPartyUser.action?start=0&limit=200&pid=" + partyId;
	}
}
