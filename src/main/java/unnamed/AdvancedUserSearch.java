/*
 * Builds a paged user search whose filter fields and page index become POST parameters, and turns
 * the JSON reply into a list of user beans. Callers set gender, industry, position and jobnature
 * before the request goes out, because getParams reads them only when it is called. dealReturnJson
 * appends one bean for each element of the reply's "data" array to users. It sets the inherited
 * errorCode to 1 on an empty body, a non-zero "code" or any parse exception. nextPage prepares the
 * same object for the following page.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdvancedUserSearch extends ApiRequest {

	/**
	 * Only dealReturnJson adds to this list and only nextPage empties it, so parsing two replies
	 * without nextPage in between leaves both pages in it.
	 */
	public ArrayList<UserInfoBean> users;

	public int pageIndex = 0;
	public boolean refreshing;
	
	/**
	 * Sent unchanged as the "gender" parameter unless the caller overwrites it.
	 */
	public int gender = -2;
	public String industry;
	public String position;
	public String jobnature;

	public AdvancedUserSearch(Context context, int pageIndex, boolean refreshing) {
		super(context, 100051, false);
		this.pageIndex = pageIndex;
		this.refreshing = refreshing;
		users = new ArrayList<UserInfoBean>();
	}

	/**
	 * Empties the previous page's results before the counter moves on, so users holds only the new
	 * page once its reply is parsed. For example, pageIndex 0 becomes 1. Returns this so the call
	 * can be chained.
	 */
	public AdvancedUserSearch nextPage() {
		users.clear();
		refreshing = true;
		pageIndex++;
		return this;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 0) {
					JSONArray jsonArr = json.getJSONArray("data");
					int size = jsonArr.length();
					// A code of 0 with an empty data array counts as success with no users, and
					// errorCode is left untouched.
					if (size > 0) {
						JSONObject jobj = null;
						String company = null;
						String detail = null;
						int gender = -1;
						long id = -1;
						String img = null;
						String industry = null;
						int isFans = -1;
						int isFollow = -1;
						int isFriend = -1;
						String jobnature = null;
						double lat = 0;
						double lon = 0;
						String name = null;
						String position = null;
						int status = -1;
						UserInfoBean info = null;
						for (int i = 0; i<size; i++) {
							// Every key is read with a strict getter, so a missing or wrongly
							// typed field in any element throws and reaches the catch. Beans added
							// from earlier elements stay in users.
							jobj = jsonArr.getJSONObject(i);
							company = jobj.getString("company");
							detail = jobj.getString("detail");
							gender = jobj.getInt("gender");
							id = jobj.getLong("id");
							img = jobj.getString("img");
							industry = jobj.getString("industry");
							isFans = jobj.getInt("isFans");
							isFollow = jobj.getInt("isFollow");
							isFriend = jobj.getInt("isFriend");
							jobnature = jobj.getString("jobnature");
							lat = jobj.getDouble("lat");
							lon = jobj.getDouble("lon");
							name = jobj.getString("name");
							position = jobj.getString("position");
							status = jobj.getInt("status");
							info = new UserInfoBean();
							info.company = company;
							info.sign = detail;
							info.gender = gender;
							info.uid = id;
							info.avatarId = img;
							info.industry = industry;
							info.isMyFans = isFans;
							info.isMyAttention = isFollow;
							info.isMyFriend = isFriend;
							info.jobnature = jobnature;
							info.lat = lat;
							info.lon = lon;
							info.name = name;
							info.position = position;
							info.onlineStatus = status;
							// "userType" wins when present, but the fallback getInt("type") is
							// evaluated first as an argument. An element without "type" therefore
							// throws even when "userType" exists.
							info.userType = jobj.optInt("userType", jobj.getInt("type"));
							info.aloneType = jobj.getInt("single");
							info.connectionsCount  = jobj.getDouble("connectionsScore");
							users.add(info);
						}
					}
				} else {
					errorCode = 1;
					AppLogger.error("HttpAdvancedSearch", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.warn("HttpAdvancedSearch", "解析json异常", e);
			}
		} else {
			errorCode = 1;
			AppLogger.error("HttpAdvancedSearch", "json is null");
		}

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();

		// uid and lid are inherited fields, added explicitly because this list starts empty.
		nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		nvps.add(new BasicNameValuePair("lid", lid));
		nvps.add(new BasicNameValuePair("gender", String.valueOf(gender)));
		// Unset filters are sent as null values rather than skipped.
		nvps.add(new BasicNameValuePair("industry", industry));
		nvps.add(new BasicNameValuePair("position", position));
		nvps.add(new BasicNameValuePair("jobnature", jobnature));
		nvps.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		return nvps;
	}
	
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/search!complex.action";
	}
}
