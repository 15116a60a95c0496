package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through a user's connection list. A positive target uid fills the in-memory friends list,
 * and target uid 0 writes the entries to the local user table. A negative uid does neither.
 */
public class SocketGetFriendListCmd extends BaseCmdPackage {
	public static final int CMD = 258;
	private static final String TAG = "HttpGetFriendList";

	public ArrayList<UserInfoBean> datas;
	public int currentPageIndexFromServer;
	public int totalPageCountFromServer;
	public int mPageIndex;
	public long targetUid;
	public boolean isMore;
	
	public SocketGetFriendListCmd(Context context, int pageIndex, long uid, boolean isMore) {
		super(context, CMD, true);
		this.mPageIndex = pageIndex;
		this.isMore = isMore;
		targetUid = uid;
		// datas is only created for a positive uid. For other values it stays null, and the
		// parser takes the branch that never touches it.
		if (uid > 0) {
			datas = new ArrayList<UserInfoBean>();
		}
	}
	
	@Override
	public void dealReturnJson(Context context, String jsonData, long resultCode) {
		try {
			JSONObject json = new JSONObject(jsonData);
			if (resultCode == 0L) {
				this.totalPageCountFromServer = json.getInt("totalPageNumber");
				this.currentPageIndexFromServer = json.getInt("currentPageNumber");
				JSONArray array = json.optJSONArray("friends");
				// A missing or empty friends array counts as past the last page: errorCode is 1
				// with a server message even though resultCode is 0.
				if (array == null) {
					setServerMsg("已经是最后一页");
					errorCode = 1;
				}else {
					int len = array.length();
					if (len == 0) {
						setServerMsg("已经是最后一页");
						errorCode = 1;
					}else {
						ContentValues[] values = new ContentValues[len];
						for (int i = 0; i < len; i++) {
							JSONObject person = array.getJSONObject(i);
							int uid = person.getInt("id");
							String name = person.getString("name");
							int gender = person.optInt("gender", 0);
							String avatarId = person.optString("img", "");
							int onlineStatus = person.optInt("status", 0);
							String sign = person.optString("detail", "");
							double lon = person.optDouble("lon", 0);
							double lat = person.optDouble("lat", 0);
							String company = person.getString("company");
							String position = person.getString("position");
							String industry = person.getString("industry");
							int singleType = person.getInt("single");
							double connectionCount = person.getDouble("connectionsScore");
							// "type" is only required when "userType" is absent.
							int userType = person.has("userType") ? person.optInt("userType", person.optInt("type")) : person.getInt("type");
							// An empty py_name throws here and fails the whole page. Otherwise the
							// first letter is upper-cased in the default locale, e.g. "zhang"
							// gives "Z".
							String firstLetterTag = person.getString("py_name").substring(0, 1).toUpperCase(Locale.getDefault());
							if (targetUid > 0) {
								// 绑定服务器返回的数据到UserInfoBean中
								UserInfoBean bean = new UserInfoBean();
								bean.uid = uid;
								bean.name = name;
								bean.gender = gender;
								bean.avatarId = avatarId;
								bean.onlineStatus = onlineStatus;
								bean.sign = sign;
								bean.lon = lon;
								bean.lat = lat;
								bean.company = company;
								bean.position = position;
								bean.industry = industry;
								
								bean.firstLetter = firstLetterTag;
								bean.aloneType = singleType;
								bean.connectionsCount = connectionCount;
								bean.userType = userType;
								// isMyFans is only assigned in this branch. For another user's
								// list only the follow and friend flags come from the response.
								if (targetUid == this.uid) {
									// 自己的列表，关系标记全部置为1
									bean.isMyAttention = 1;
									bean.isMyFans = 1;
									bean.isMyFriend = 1;
								}else {
									bean.isMyAttention = person.getInt("isFollow");
									bean.isMyFriend = person.getInt("isFriend");
								}
								
								datas.add(bean);
							}else {
								// 如果是获取"我"的人脉列表，那么就保存
								ContentValues value = new ContentValues();
								value.put("uid", uid);
								value.put("name", name);
								value.put("gender", gender);
								value.put("avatar_id", avatarId);
								value.put("online_status", onlineStatus);
								value.put("sign", sign);
								value.put("lon", lon);
								value.put("lat", lat);
								value.put("company", company);
								value.put("position", position);
								value.put("industry", industry);
								// Rows saved for the own list always mark friend, attention and
								// fans as 1.
								value.put("is_friend", 1);
								value.put("is_attention", 1);
								value.put("is_fans", 1);
								value.put("first_letter", firstLetterTag);
								value.put("alone_type", singleType);
								value.put("connection_count", connectionCount);
								value.put("user_type", userType);
								values[i] = value;
							}
						}
						// The save happens once after the loop, so an exception on any entry
						// leaves the whole page unsaved.
						if (targetUid == 0) {
							UserInfoBean.saveOrUpdateUserInfo(context, values);
						}
					}
				}
			}else {
				errorCode = 1;
				LogUtil.e(TAG, "拉取好友列表失败  code:" + resultCode);
			}
		} catch (Exception e) {
			errorCode = 1;
			LogUtil.w(TAG, "解析 拉取 好友列表 异常", e);
		}
		
	}
	@Override
	public byte[] getByteData(Context context) {
		byte[] data = null;
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("lid", lid);
			json.put("pageIndex", mPageIndex);
			// The parser treats a quid of 0 as the own list.
			json.put("quid", targetUid);
			data = super.getSendByteData(json.toString());
		} catch (JSONException e) {
			LogUtil.w(TAG, "组装获取好友列表json异常", e);
			errorCode = 1;
		}
		return data;
	}
	
}
