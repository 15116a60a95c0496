/*
 * Fetches one page of suggested users and parses it into the users list. The GET URL depends on
 * mode, with start and limit for paging and, for mode 1 with a positive type, a type filter.
 * dealReturnJson fills users and sets errorCode to 1 on empty JSON, a parse failure or an
 * unexpected code, and code 2005 clears hasMore. The public type field is read both when the URL
 * is built and when the reply is parsed, so it must be set before the request runs.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友推荐列表 cmd 100048
 * 
 * 
 */
public class SuggestionUserList extends BaseCmdPackage {

	public int mode; // 推荐区域模式
	public int type = 0; // 所要推荐的人脉类型
	public ArrayList<UserInfoBean> users; // 推荐的用户
	/**
	 * Starts true and is cleared only by reply code 2005. An empty data page leaves it true.
	 */
	public boolean hasMore = true;
	public int start;
	public int limit;
	public boolean showEndHint;

	public SuggestionUserList(Context context, int mode, int start, int limit,
			boolean showEndHint) {
		super(context, 100048, false);
		this.mode = mode;
		this.users = new ArrayList<UserInfoBean>();
		this.start = start;
		this.limit = limit;
		this.showEndHint = showEndHint;
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder builder = new StringBuilder();
		String url = null;
		// Mode 1 uses maybeKnow and mode 2 uses famous. Every other value, including 0 and 3, uses
		// sameIndustryPos.
		if (this.mode == 1) {
			builder.append(super.getGetUrl(context));

			// type is appended only when it is positive, e.g. start 0, limit 20 and type 2 give
			// "?start=0&limit=20&type=2".
			if (type > 0) {
				builder.append("/wenda/m/suggestion/suggestionAction!maybeKnow.action")
						.append("?start=").append(start).append("&limit=")
						.append(limit).append("&type=").append(type);
			} else {
				builder.append("/wenda/m/suggestion/suggestionAction!maybeKnow.action")
						.append("?start=").append(start).append("&limit=")
						.append(limit);
			}
			url = builder.toString();
		} else if (this.mode == 2) {
			builder.append(super.getGetUrl(context));
			builder.append("/wenda/m/suggestion/suggestionAction!famous.action")
					.append("?start=").append(start).append("&limit=")
					.append(limit);
			url = builder.toString();
		} else {
			builder.append(super.getGetUrl(context));
			builder.append(
					"/wenda/m/suggestion/suggestionAction!sameIndustryPos.action")
					.append("?start=").append(start).append("&limit=")
					.append(limit);
			url = builder.toString();
		}
		return url;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!StringUtil.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				if (code == 0) {
					JSONArray array = object.optJSONArray("data");
					if (array != null && array.length() > 0) {
						int length = array.length();
						// The local user's record is looked up once per page by the inherited uid.
						// It is read only in mode 3, to compare industry and job nature.
						UserInfoBean local = UserInfoBean.getUserInfo(context,
								uid);
						for (int i = 0; i < length; i++) {
							JSONObject o = array.getJSONObject(i);
							long uidIndex = o.getLong("id");
							String name = o.getString("name");
							// A literal "null" name in any letter case becomes empty. getString
							// and getInt throw on missing keys, so one incomplete entry ends the
							// whole page in the catch.
							if (name != null && name.equalsIgnoreCase("null")) {
								name = "";
							}
							int gender = o.getInt("gender");
							String signature = o.getString("detail");
							String industry = o.getString("industry");
							int userType = o.getInt("type");
							String avatarId = o.getString("img");
							int fansCount = o.optInt("fsc");
							String company = o.optString("position");
							String _fromDesc = "";
							// The source of _fromDesc depends on type: 0 uses describe, 1 uses
							// contactName and 2 uses weiboName. Other types leave it empty.
							if (type == 0) {
								_fromDesc = o.optString("describe");
							} else if (type == 1) {
								_fromDesc = o.optString("contactName");
							} else if (type == 2) {
								_fromDesc = o.optString("weiboName");
							}
							String jobNature = o.optString("jobnature");
							int isMyFriend = o.getInt("friend");
							long weiboId = o.getLong("weiboId");
							String weiboName = o.optString("weiboName");
							int isMyAttention = o.getInt("isFollow");
							// Falls back to the type field when userType is absent. This value
							// later replaces the userType set from type.
							int bindStatus = o.optInt("userType",
									o.getInt("type"));
							int singleStatus = o.getInt("single");
							double connectionsCount = o
									.getDouble("connectionsScore");

							UserInfoBean userInfo = new UserInfoBean();
							userInfo.uid = uidIndex;
							userInfo.name = name;
							userInfo.gender = gender;
							userInfo.jobnature = jobNature;
							userInfo.sign = signature;
							userInfo.industry = industry;
							userInfo.userType = userType;
							userInfo.avatarId = avatarId;

							userInfo.fansCount = fansCount;
							userInfo.position = company;
							userInfo._fromDesc = _fromDesc;
							userInfo.isMyFriend = isMyFriend;
							userInfo.weiboId = String.valueOf(weiboId);
							userInfo.weibo = weiboName;
							userInfo.isMyAttention = isMyAttention;
							userInfo.userType = bindStatus;
							userInfo.aloneType = singleStatus;
							userInfo.connectionsCount = connectionsCount;
							// Both flags are set only in mode 3, and only on exact, case-sensitive
							// equality with the local user's values.
							if (this.mode == 3) {
								if (industry != null
										&& industry.equals(local.industry)) {
									userInfo._isSameIndustry = true;
								}
								if (jobNature != null
										&& jobNature
												.equals(local.jobnature)) {
									userInfo._isSameJobnature = true;
								}
							}
							users.add(userInfo);
						}
					} else {
						// An empty data array sets errorCode and the end-of-list message only when
						// showEndHint is true. Otherwise the empty page is just logged.
						if (showEndHint) {
							errorCode = 1;
							setServerMsg("已经是最后一页");
						}
						LogUtil.verbose("HttpSuggestionUser", "data size is 0");
					}
				} else {
					// Code 2005 marks the end of results without setting errorCode.
					if (code == 2005) {
						hasMore = false;
					} else {
						errorCode = 1;
						LogUtil.error("HttpSuggestionUser", "code :" + code);
					}
				}
			} catch (Exception e) {
				// Users parsed before the failing entry stay in users.
				errorCode = 1;
				LogUtil.warn("HttpSuggestionUser", "parse json execption", e);
			}
		} else {
			errorCode = 1;
			LogUtil.error("HttpSuggestionUser", "json is null");
		}
	}

}
