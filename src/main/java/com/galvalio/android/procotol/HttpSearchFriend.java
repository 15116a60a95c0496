/*
 * Searches users by keyword one page at a time and turns each result into a UserInfoBean appended
 * to the public userInfoBeans list. getParams sends the shared post fields plus searchKey and
 * pageIndex. dealReturnJson uses the code argument, not a code inside the JSON, to decide whether
 * to parse the "data" array. Any failure, including an empty page, sets errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSearchFriend extends BaseCmdPackage {
	private static final String TAG = "HttpSearchFriend";
	public static final int CMD = 100005;
	
	/**
	 * Created empty in the constructor and only appended to, so a caller reads it after
	 * dealReturnJson has run.
	 */
	public ArrayList<UserInfoBean> userInfoBeans;	// 搜索到的好友信息
	public int pageIndex;
	private String searchKey;

	public HttpSearchFriend(Context context, String searchKey, int pageIndex) {
		super(context, CMD, false);
		
		this.searchKey = searchKey;
		this.pageIndex = pageIndex;
		userInfoBeans = new ArrayList<UserInfoBean>();	
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/search!simple.action";
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParamsForPost(params);
		// 添加业务参数
		params.add(new BasicNameValuePair("searchKey", searchKey));
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
				
		return params;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				if (code == 0) {
					JSONObject jsonObject = new JSONObject(json);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					int length = jsonArray.length();
					// An empty "data" array means there are no more results: errorCode is set and
					// the server message becomes the "already the last page" text.
					if (length > 0) {
						for (int i = 0; i < length; i ++) {
							// Every field is read with a strict getter, so one missing key throws,
							// is caught below with errorCode 1, and stops the loop. Beans added
							// for earlier items stay in the list; for example, if the third item
							// lacks "lat", the list keeps two beans.
							JSONObject object = jsonArray.getJSONObject(i);
							String company = object.getString("company");
							String detail = object.getString("detail");
							int gender = object.getInt("gender");
							long id = object.getLong("id");
							String img = object.getString("img");
							String industry = object.getString("industry");
							int isFans = object.getInt("isFans");
							int isFollow = object.getInt("isFollow");
							int isFriend = object.getInt("isFriend");
							double lat = object.getDouble("lat");
							double lon = object.getDouble("lon");
							String name = object.getString("name");
							String position = object.getString("position");
							int status = object.getInt("status");
							int single  = object.getInt("single");
							double score =  object.getDouble("connectionsScore");
							// "userType" is used when present, otherwise "type". getInt("type")
							// runs only when "userType" is absent.
							int userType = object.has("userType") ? object.optInt("userType") : object.getInt("type");
							
							// Several JSON keys map to differently named bean fields: detail to
							// sign, img to avatarId, status to onlineStatus, single to aloneType
							// and connectionsScore to connectionsCount.
							UserInfoBean userInfoBean = new UserInfoBean();
							userInfoBean.company = company;
							userInfoBean.sign = detail;
							userInfoBean.gender = gender;
							userInfoBean.uid = id;
							userInfoBean.avatarId = img;
							userInfoBean.industry = industry;
							userInfoBean.isMyFans = isFans;
							userInfoBean.isMyAttention = isFollow;
							userInfoBean.isMyFriend = isFriend;
							userInfoBean.lat = lat;
							userInfoBean.lon = lon;
							userInfoBean.name = name;
							userInfoBean.position = position;
							userInfoBean.onlineStatus = status;
							userInfoBean.aloneType = single;
							userInfoBean.connectionsCount = score;
							userInfoBean.userType = userType;
							userInfoBeans.add(userInfoBean);
						}
					} else {
						errorCode = 1;
						setServerMsg("已经是最后一页");
					}
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "server code is not normal");
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "解析搜索好友返回json异常", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

}
