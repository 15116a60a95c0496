/*
 * Runs a paged user search: it sends a search key and page index as POST parameters and turns the
 * JSON reply into a list of user beans. The base class supplies the URL prefix and the shared
 * parameters. dealReturnJson fills users, and on any failure sets errorCode to 1, so callers read
 * both fields after the reply is handled.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserSearchRequest extends BaseCmdPackage {

	private String searchKey;
	/**
	 * Created empty in the constructor and never cleared here, so handling a second reply on the
	 * same instance appends to it.
	 */
	public ArrayList<UserInfoBean> users;
	public int pageIndex;

	public UserSearchRequest(Context context, String searchKey,
			int pageIndex) {
		super(context, 100005, false);
		this.searchKey = searchKey;
		this.pageIndex = pageIndex;
		users = new ArrayList<UserInfoBean>();
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/search!simple.action";
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!StringUtil.isEmpty(json)) {
			try {
				// Only a non-empty body with code 0 is parsed; every other path leaves users
				// untouched and sets errorCode to 1.
				if (code == 0L) {
					JSONObject jObj = new JSONObject(json);
					JSONArray jArr = jObj
							.getJSONArray("data");
					int len = jArr.length();
					// An empty data array means the page is past the end, which is reported as an
					// error with a server message rather than as an empty result.
					if (len > 0) {
						for (int i = 0; i < len; i++) {
							JSONObject jUser = jArr.getJSONObject(i);
							// Every field except userType is required; a missing or mistyped one
							// throws, ending the loop while keeping the users already added.
							String company = jUser
									.getString("company");
							String detail = jUser
									.getString("detail");
							int gender = jUser
									.getInt("gender");
							long id = jUser.getLong("id");
							String img = jUser.getString("img");
							String industry = jUser
									.getString("industry");
							int isFans = jUser
									.getInt("isFans");
							int isFollow = jUser
									.getInt("isFollow");
							int isFriend = jUser
									.getInt("isFriend");
							double lat = jUser.getDouble("lat");
							double lon = jUser.getDouble("lon");
							String name = jUser
									.getString("name");
							String position = jUser
									.getString("position");
							int status = jUser
									.getInt("status");
							int single = jUser.getInt("single");
							double connectionsScore = jUser.getDouble("connectionsScore");
							// Reads "userType" when present, otherwise "type"; if neither exists
							// this throws like any other missing field.
							int userType = jUser.has("userType") ? jUser.getInt("userType") : jUser.getInt("type");
							
							UserInfoBean bean = new UserInfoBean();
							bean.company = company;
							bean.sign = detail;
							bean.gender = gender;
							bean.uid = id;
							bean.avatarId = img;
							bean.industry = industry;
							bean.isMyFans = isFans;
							bean.isMyAttention = isFollow;
							bean.isMyFriend = isFriend;
							bean.lat = lat;
							bean.lon = lon;
							bean.name = name;
							bean.position = position;
							bean.onlineStatus = status;
							bean.aloneType = single;
							bean.connectionsCount = connectionsScore;
							bean.userType = userType;
							users.add(bean);
						}
					} else {
						this.errorCode = 1;
						this.setServerMsg("已经是最后一页");
					}
				} else {
					this.errorCode = 1;
					Logger.error("HttpSearchFriend",
							"server code is not normal");
				}
			} catch (Exception e) {
				// Also catches a missing "data" array or a body that is not a JSON object.
				this.errorCode = 1;
				Logger.warn("HttpSearchFriend", "解析搜索好友返回json异常", e);
			}
		} else {
			this.errorCode = 1;
			Logger.error("HttpSearchFriend", "json is null");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Shared parameters go first; pageIndex is sent as a decimal string, so page 2 becomes
		// "2".
		addParamsForPost(params);
		params.add(new BasicNameValuePair("searchKey", searchKey));
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		return params;
	}

}
