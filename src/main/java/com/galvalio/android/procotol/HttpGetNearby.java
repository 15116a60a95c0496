/*
 * Searches for people near a location with optional filters and turns the reply into UserInfoBean
 * objects. Callers build it with coordinates and a page index and set the public filter fields;
 * getParams then sends only the filters that are set. dealReturnJson reads its status from the
 * JSON "code" key, not from the code argument, and fills datas on success. It sets errorCode to 1
 * for an empty body, a non-zero code, an empty page or a parse error.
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

public class HttpGetNearby extends BaseCmdPackage {
	
	/**
	 * These are search filters. Set them after construction and before getParams runs, since they
	 * are read only there.
	 */
	public boolean isFollow = false, isAlone = false;
	public String position, industry;
	public int pageIndex, gender;
	public boolean isMore;
	/**
	 * Null until a reply with code 0 is parsed, and replaced by a new list on each such reply.
	 */
	public ArrayList<UserInfoBean> datas;
	private String lon, lat;
	public static final int CMD = 100006;
	private static final String TAG = "HttpGetNearby";

	public HttpGetNearby(Context context, String lon, String lat, int pageIndex, boolean isMore) {
		super(context, CMD, false);
		this.lon = lon;
		this.lat = lat;
		this.pageIndex = pageIndex;
		this.isMore = isMore;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int errCode = jsonObject.getInt("code");
				if (0 == errCode) {
					JSONArray array = jsonObject.getJSONArray("data");
					int length = array.length();
					// The list is created before the length check. An empty page therefore leaves
					// datas as an empty list rather than null, while errorCode is still set.
					datas = new ArrayList<>();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							JSONObject jsonObj = array.getJSONObject(i);
							String company = jsonObj.getString("company");
							String detail = jsonObj.getString("detail");
							double distant = jsonObj.getDouble("distant");
							int gender = jsonObj.getInt("gender");
							long id = jsonObj.getLong("id");
							String img = jsonObj.getString("img");
							String industry = jsonObj.getString("industry");
							int isFans = jsonObj.getInt("isFans");
							int isFollow = jsonObj.getInt("isFollow");
							int isFriend = jsonObj.getInt("isFriend");
							String jobnature = jsonObj.getString("jobnature");
							double lon = jsonObj.getDouble("lon");
							double lat = jsonObj.getDouble("lat");
							String name = jsonObj.getString("name");
							String position = jsonObj.getString("position");
							int status = jsonObj.getInt("status");
							String lastMofifyTimeStr = jsonObj.getString("lastMofifyTimeStr");
							// A missing "single" counts as 0. Every other field here is read with
							// get*, so it must be present or the whole page fails.
							int aloneType = jsonObj.optInt("single", 0);
							// Uses "userType" when that key exists and otherwise requires "type".
							// optInt gives 0 if "userType" is not a number.
							int type = jsonObj.has("userType") ? jsonObj.optInt("userType") : jsonObj.getInt("type");
							double connectionsCount = jsonObj.getDouble("connectionsScore");
							
							UserInfoBean userInfoBean = new UserInfoBean();
							userInfoBean.company = company;
							userInfoBean.sign = detail;
							userInfoBean._distance = distant;
							userInfoBean._onlineTimeStatus = lastMofifyTimeStr;
							userInfoBean.gender = gender;
							userInfoBean.uid = id;
							userInfoBean.avatarId = img;
							userInfoBean.industry = industry;
							userInfoBean.isMyFans = isFans;
							userInfoBean.isMyAttention = isFollow;
							userInfoBean.isMyFriend = isFriend;
							userInfoBean.jobnature = jobnature;
							userInfoBean.lon = lon;
							userInfoBean.lat = lat;
							userInfoBean.name = name;
							userInfoBean.position = position;
							userInfoBean.onlineStatus = status;
							userInfoBean.aloneType = aloneType;
							userInfoBean.userType = type;
							userInfoBean.connectionsCount = connectionsCount;
							datas.add(userInfoBean);
						}
					} else {
						// An empty data array marks the end of paging. The message is kept for the
						// caller, and errorCode shows that no data was added.
						setServerMsg("已经是最后一页");
						errorCode = 1;
					}
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code is not 0, code: " + errCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "请求附近圈友返回json解析异常", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "请求附近圈友返回json is null");
		}
	}
	
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
		addParamsForPost(params);
		params.add(new BasicNameValuePair("lon", lon));
       	params.add(new BasicNameValuePair("lat", lat));
       	// Optional filters are added only when set: follow for isFollow, single=1 for isAlone,
       	// gender when non-zero, and position and industry when non-empty.
       	if (isFollow) {
       		params.add(new BasicNameValuePair("follow", "true"));
       	}
       	if (isAlone) {
			params.add(new BasicNameValuePair("single", "1"));
		}
       	params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
       	if (0 != gender) {
       		params.add(new BasicNameValuePair("gender", String.valueOf(gender)));
       	}
       	if (!CommonUtil.isEmpty(position)) {
       		params.add(new BasicNameValuePair("position", position));
       	}
       	if (!CommonUtil.isEmpty(industry)) {
       		params.add(new BasicNameValuePair("industry", industry));
       	}
		return params;
	}
	
	@Override
	public String getPostUrl() {
		// Appends the search path to the base URL from the parent class.
		return super.getPostUrl() + "/wenda/m/user/search!near.action";
	}

}
