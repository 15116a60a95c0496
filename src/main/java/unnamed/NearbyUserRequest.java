/*
 * Searches for users near a position by POST, with optional follow, single, gender, position and
 * industry filters set through public fields before the request is sent. getParams builds the form
 * body from those fields. dealReturnJson turns each result into a UserInfoBean appended to users
 * without touching the database. Any failure, including an empty page, sets errorCode to 1.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyUserRequest extends ApiRequest {
	public int pageIndex;
	private String longitude;
	private String latitude;
	public boolean refresh;
	/**
	 * These filter fields are read only in getParams, so they must be set before the parameters
	 * are built.
	 */
	public boolean followOnly = false;
	public boolean singleOnly = false;
	/**
	 * This list is only appended to, so results from repeated pages accumulate in the same list.
	 */
	public ArrayList<UserInfoBean> users;
	
	/**
	 * A gender of 0 means no gender filter; position and industry are skipped when empty.
	 */
	public int gender;
	public String position;
	public String industry;
	public NearbyUserRequest(Context ctx, String longitude, String latitude, int pageIndex, boolean refresh) {
		super(ctx, 100006, false);
		this.longitude = longitude;
		this.latitude = latitude;
		this.pageIndex = pageIndex;
		this.refresh = refresh;
		users = new ArrayList<UserInfoBean>();
	}

	@Override
	public void dealReturnJson(Context ctx, String jsonStr, long resultCode) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				// Success is taken from the code field of the body; resultCode is not consulted.
				int code = json.getInt("code");
				if (code == 0) {
					JSONArray array = json.getJSONArray("data");
					int length = array.length();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							JSONObject qrObj = array.getJSONObject(i);
							String company = qrObj.getString("company");
							String sign = qrObj.getString("detail");
							double distance = qrObj.getDouble("distant");
							int gender = qrObj.getInt("gender");
							long uid = qrObj.getLong("id");
							String avatarId = qrObj.getString("img");
							String industry = qrObj.getString("industry");
							int isMyFans = qrObj.getInt("isFans");
							int isMyAttention = qrObj.getInt("isFollow");
							int isMyFriend = qrObj.getInt("isFriend");
							String jobnature = qrObj.getString("jobnature");
							double lon = qrObj.getDouble("lon");
							double lat = qrObj.getDouble("lat");
							String name = qrObj.getString("name");
							String position = qrObj.getString("position");
							int onlineStatus = qrObj.getInt("status");
							String onlineTimeStatus = qrObj.getString("lastMofifyTimeStr");
							// single defaults to 0 when absent, unlike most keys here, which are
							// required and throw if missing.
							int aloneType = qrObj.optInt("single", 0);
							// getInt("type") is evaluated before optInt runs, so a missing type
							// key throws even when userType is present, and the rest of the page
							// fails.
							int userType = qrObj.optInt("userType", qrObj.getInt("type"));
							double connectionsCount = qrObj.getDouble("connectionsScore");
							
							UserInfoBean ui = new UserInfoBean();
							ui.company = company;
							ui.sign = sign;
							ui._distance = distance;
							ui._onlineTimeStatus = onlineTimeStatus;
							ui.gender = gender;
							ui.uid = uid;
							ui.avatarId = avatarId;
							ui.industry = industry;
							ui.isMyFans = isMyFans;
							ui.isMyAttention = isMyAttention;
							ui.isMyFriend = isMyFriend;
							ui.jobnature = jobnature;
							ui.lon = lon;
							ui.lat = lat;
							ui.name = name;
							ui.position = position;
							ui.onlineStatus = onlineStatus;
							ui.aloneType = aloneType;
							ui.userType = userType;
							ui.connectionsCount = connectionsCount;
							
							users.add(ui);
						}
					} else {
						// 没有更多数据
						setServerMsg("已经是最后一页");
						errorCode = 1;
					}

				} else {
					errorCode = 1;
					AppLog.error("HttpGetNearby", "code is not 0, code: " + code);
				}
			} catch (Exception e) {
				// Users parsed before a failing entry stay in users even though errorCode is set.
				errorCode = 1;
				AppLog.warn("HttpGetNearby", "请求附近圈友返回json解析异常", e);
			}
		} else {
			errorCode = 1;
			AppLog.error("HttpGetNearby", "请求附近圈友返回json is null");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context ctx) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The shared POST parameters come first, followed by the coordinates, the optional filters
		// and pageIndex, which is always sent.
		addParamsForPost(params);
		params.add(new BasicNameValuePair("lon", longitude));
		params.add(new BasicNameValuePair("lat", latitude));
		// Each filter is added only when active, so false or unset values never reach the server.
		if (followOnly) {
			params.add(new BasicNameValuePair("follow", "true"));
		}
		if (singleOnly) {
			params.add(new BasicNameValuePair("single", "1"));
		}
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		if (gender != 0) {
			params.add(new BasicNameValuePair("gender", String.valueOf(gender)));
		}
		if (!StringUtils.isEmpty(position)) {
			params.add(new BasicNameValuePair("position", position));
		}
		if (!StringUtils.isEmpty(industry)) {
			params.add(new BasicNameValuePair("industry", industry));
		}
		return params;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/search!near.action";
	}
}
