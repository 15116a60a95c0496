/*
 * Fetches one page of the users a given user follows and turns each into a UserInfoBean. Several
 * fields have defaults, but id, name, company, position, industry, isFollow, single and
 * connectionsScore are required. A missing required key throws and sets errorCode 1, while beans
 * added before the failing entry stay in users. An empty page sets a last-page message along with
 * errorCode.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpGetAttentionList extends BaseCmdPackage {

	public ArrayList<UserInfoBean> users;
	public int pageIndex;
	private int limit;
	/**
	 * The user whose follow list is read, sent as "toUid".
	 */
	private long userId;
	/**
	 * Only stored for the caller; the request and the parsing ignore it.
	 */
	public boolean refresh;

	public HttpGetAttentionList(Context context, int pageIndex, int limit, long userId, boolean refresh) {
		super(context, 100002, false);
		this.pageIndex = pageIndex;
		this.limit = limit;
		this.userId = userId;
		this.refresh = refresh;
		users = new ArrayList<UserInfoBean>();
	}

	@Override
	public void dealReturnJson(Context context, String data, long hashId) {
		try {
			JSONObject json = new JSONObject(data);
			int code = json.getInt("code");
			if (code == 0) {

				JSONArray json_data = json.getJSONArray("data");
				int size = json_data.length();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						JSONObject json_data_data = json_data
								.getJSONObject(i);
						int uid = json_data_data.getInt("id");
						String name = json_data_data.getString("name");

						// gender, status and lon/lat default to 0 and img and detail to an empty
						// string, so these keys may be missing.
						int gender = json_data_data.optInt("gender", 0);
						String img = json_data_data.optString("img", "");
						int status = json_data_data.optInt("status", 0);
						String sign = json_data_data.optString("detail", "");

						double lon = json_data_data.optDouble("lon", 0);
						double lat = json_data_data.optDouble("lat", 0);

						String company = json_data_data.getString("company");
						String position = json_data_data.getString("position");
						String industry = json_data_data.getString("industry");
						int isFollow = json_data_data.getInt("isFollow");

						int single = json_data_data.getInt("single");
						// userType is used when present; otherwise "type" is required and a
						// missing one throws.
						int type = json_data_data.has("userType") ? json_data_data.optInt("userType",
								json_data_data.optInt("type")) : json_data_data.getInt("type");
						// The score is stored in connectionsCount on the bean.
						double connectionsScore = json_data_data
								.getDouble("connectionsScore");

						UserInfoBean userInfoBean = new UserInfoBean();
						userInfoBean.uid = uid;
						userInfoBean.name = name;
						userInfoBean.gender = gender;
						userInfoBean.avatarId = img;
						userInfoBean.onlineStatus = status;
						userInfoBean.sign = sign;

						userInfoBean.lon = lon;
						userInfoBean.lat = lat;
						userInfoBean.company = company;
						userInfoBean.position = position;
						userInfoBean.industry = industry;
						userInfoBean.aloneType = single;
						userInfoBean.userType = type;
						userInfoBean.connectionsCount = connectionsScore;
						userInfoBean.isMyAttention = isFollow;
						users.add(userInfoBean);
					}
				} else {
					// The message reads "already the last page" and goes to the caller through
					// setServerMsg, while errorCode 1 stops further paging.
					setServerMsg("已经是最后一页");
					errorCode = 1;
				}
			} else {
				errorCode = 1;
				AppLogger
						.error("HttpGetAttentionList", "server return code: " + code);
			}
		} catch (Exception e) {
			errorCode = 1;
			AppLogger.warn("HttpGetAttentionList", "解析获取关注列表json异常", e);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/user/follow!list.action"
				+ "?toUid=" + userId + "&pageIndex=" + pageIndex + "&limit="
				+ limit;
	}
}
