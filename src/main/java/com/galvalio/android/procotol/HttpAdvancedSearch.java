/*
 * Runs a paged user search filtered by gender, industry, position and job nature, and turns each
 * result into a UserInfoBean appended to datas. Callers set the filter fields, send the request,
 * then read datas. For the next page, setMoreState clears datas and advances pageIndex before the
 * same object is sent again. Results are kept in memory only and not written to local storage.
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

public class HttpAdvancedSearch extends BaseCmdPackage {
	public HttpAdvancedSearch(Context c, int pageIndex, boolean isMore) {
		super(c, CMD, false);
		this.pageIndex = pageIndex;
		this.isMore = isMore;
		this.datas = new ArrayList<UserInfoBean>();
	}
	public static final int CMD = 100051;
	private static final String TAG = "HttpAdvancedSearch";
	public int pageIndex = 0;
	// 是否是更多
	public boolean isMore;
	public ArrayList<UserInfoBean> datas;
	/**
	 * Defaults to -2 and is always sent, so an unset gender still goes out as "-2".
	 */
	public int gender = -2;
	// 行业
	public String industry;
	// 职位
	public String position;
	public String jobnature;
    
	@Override
	public void dealReturnJson(Context c, String json, long _id) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				int code = jo.getInt("code");
				if (code == 0) {
					// 获取成功
					JSONArray ja = jo.getJSONArray("data");
					int size = ja.length();
					// An empty data array counts as success with no rows added, so datas stays
					// empty and errorCode is untouched.
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							// Every key except userType is read with a throwing getter. One
							// incomplete entry therefore aborts the loop with errorCode 1, while
							// users added from earlier entries stay in datas.
							JSONObject jo1 = ja.getJSONObject(i);
							
							String company = jo1.getString("company");
							String detail = jo1.getString("detail");
							int gender = jo1.getInt("gender");
							long uid = jo1.getLong("id");
							String img = jo1.getString("img");
							String industry = jo1.getString("industry");
							int isFans = jo1.getInt("isFans");
							int isFollow = jo1.getInt("isFollow");
							int isFriend = jo1.getInt("isFriend");
							String jobnature = jo1.getString("jobnature");
							double lat = jo1.getDouble("lat");
							double lon = jo1.getDouble("lon");
							String name = jo1.getString("name");
							String position = jo1.getString("position");
							int status = jo1.getInt("status");
							
							UserInfoBean user = new UserInfoBean();
							user.company = company;
							user.sign = detail;
							user.gender = gender;
							user.uid = uid;
							user.avatarId = img;
							user.industry = industry;
							user.isMyFans = isFans;
							user.isMyAttention = isFollow;
							user.isMyFriend = isFriend;
							user.jobnature = jobnature;
							user.lat = lat;
							user.lon = lon;
							user.name = name;
							user.position = position;
							user.onlineStatus = status;
							// "userType" is used when present, otherwise "type". getInt("type")
							// runs only when "userType" is absent.
							user.userType = jo1.has("userType") ? jo1.optInt("userType") : jo1.getInt("type");
							user.aloneType = jo1.getInt("single");
							user.connectionsCount = jo1.getDouble("connectionsScore");
							datas.add(user);
						}
					}
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
					return;
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "解析json异常", e);
				return;
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context c) {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// uid and lid are inherited fields sent alongside the filters. Any filter string the
		// caller never set is passed as null.
		nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		nvps.add(new BasicNameValuePair("lid", lid));
		nvps.add(new BasicNameValuePair("gender", String.valueOf(gender)));
		nvps.add(new BasicNameValuePair("industry", industry));
		nvps.add(new BasicNameValuePair("position", position));
		nvps.add(new BasicNameValuePair("jobnature", jobnature));
		nvps.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		return nvps;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl()
				+ "/wenda/m/user/search!complex.action";
	}

	/**
	 * Prepares this object for the next page. Clearing keeps datas holding only the new page, and
	 * pageIndex moves on by one, e.g. from 0 to 1. It returns this so the object can be resent
	 * directly.
	 */
	public HttpAdvancedSearch setMoreState() {
		this.datas.clear();
		this.isMore = true;
		this.pageIndex++;
		return this;
	}
}
