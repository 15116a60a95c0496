/*
 * Requests one page of suggested users from one of three endpoints chosen by mode, and parses the
 * reply into datas as UserInfoBean objects. The caller constructs it with paging values and may
 * set type before the URL is built. dealReturnJson then fills datas and sets errorCode or
 * isTokenNormal from the status passed in as cmd.
 */
package com.galvalio.android.procotol;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSuggestionUser extends BaseCmdPackage {
	private static final String TAG = "HttpSuggestionUser";
	public static final int CMD = 100048;
	public int mode;
	public ArrayList<UserInfoBean> datas;
	public int start;
	public int limit;
	public boolean isMore;
	public boolean isTokenNormal = true;
	/**
	 * With 0 the source text comes from describe; TYPE_CONTACTS and TYPE_WEIBO use contactName or
	 * weiboName instead, and in mode 1 they also add type to the query.
	 */
	public int type = 0;
	public static final int TYPE_CONTACTS = 1;
	public static final int TYPE_WEIBO = 2;
	
	public HttpSuggestionUser(Context context, int mode, int start, int limit,
			boolean isMore) {
		super(context, CMD, false);
		this.mode = mode;
		datas = new ArrayList<UserInfoBean>();
		this.start = start;
		this.limit = limit;
		this.isMore = isMore;
	}

	@Override
	public void dealReturnJson(Context context, String result, long cmd) {
		if (!CommonUtil.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// cmd carries the response status: 0 is success, 2005 clears isTokenNormal, and
				// any other value is an error.
				if (cmd == 0) {
					JSONArray dataJson = jsonObject.optJSONArray("data");
					if (dataJson != null && dataJson.length() > 0) {
						int length = dataJson.length();
						UserInfoBean nbsBean = UserInfoBean.getUserInfo(
								context, uid);
						for (int i = 0; i < length; i++) {
							JSONObject info = dataJson.getJSONObject(i);
							long id = info.getLong("id");
							String name = info.getString("name");
							// A literal null text in any letter case, such as NULL, becomes an
							// empty name.
							if (name != null
									&& name.equalsIgnoreCase("null")) {
								name = "";
							}
							// The get* calls throw when their key is missing, aborting the loop;
							// datas keeps the beans added before the failing element, and
							// errorCode becomes 1.
							int gender = info.getInt("gender");
							String detail = info.getString("detail");
							String industry = info.getString("industry");
							int userType = info.getInt("type");
							String avatarId = info.getString("img");
							int fsc = info.optInt("fsc");
							String position = info.optString("position");
							String fromDesc = "";
							if(type == 0){
								fromDesc = info.optString("describe");
							}else if(type == TYPE_CONTACTS){
								fromDesc = info.optString("contactName");
							}else if(type == TYPE_WEIBO){
								fromDesc = info.optString("weiboName");
							}
							String jobnature = info.optString("jobnature");
							int friend = info.getInt("friend");
							long weiboId = info.getLong("weiboId");
							String weibo = info.optString("weiboName");
							int isFollow = info.getInt("isFollow");
							// This overrides the userType taken from type above: the userType key
							// wins when present, otherwise type is used again.
							int userType2 = info.optInt("userType", info.getInt("type"));
							int single = info.getInt("single");

							double connectionsScore = info.getDouble("connectionsScore");
							
							UserInfoBean bean = new UserInfoBean();
							bean.uid = id;
							bean.name = name;
							bean.gender = gender;
							bean.jobnature = jobnature;
							bean.sign = detail;
							bean.industry = industry;
							bean.userType = userType;
							bean.avatarId = avatarId;
							bean.fansCount = fsc;
							bean.position = position;
							bean._fromDesc = fromDesc;
							bean.isMyFriend = friend;
							bean.weiboId = String.valueOf(weiboId);
							bean.weibo = weibo;
							bean.isMyAttention = isFollow;
							bean.userType = userType2;
							bean.aloneType = single;
							bean.connectionsCount = connectionsScore ;
							
							// Mode 3 flags beans that share industry or jobnature with the
							// UserInfoBean loaded for uid.
							if (mode == 3) {
								if (industry != null
										&& industry.equals(nbsBean.industry)) {
									bean._isSameIndustry = true;
								}
								if (jobnature != null
										&& jobnature.equals(nbsBean.jobnature)) {
									bean._isSameJobnature = true;
								}
							}
							datas.add(bean);
						}
					} else {
						// An empty page is an error only when loading more, where it marks the
						// last page; an empty first page just leaves datas empty.
						if (isMore) {
							errorCode = 1;
							setServerMsg("已经是最后一页");
						}
						LogUtil.v(TAG, "data size is 0");
					}
				} else if (cmd == 2005) {
					isTokenNormal = false;
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "code :" + cmd);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "parse json execption", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		if (mode == 1) {
			// Example: mode 1, start 0, limit 20, type 2 gives
			// ...maybeKnow.action?start=0&limit=20&type=2; with type 0 the type parameter is left
			// out.
			if(type>0){
				return super.getGetUrl(context)
						+ "/wenda/m/suggestion/suggestionAction!maybeKnow.action?start="
						+ start + "&limit=" + limit+"&type="+type;
			}else{
				return super.getGetUrl(context)
						+ "/wenda/m/suggestion/suggestionAction!maybeKnow.action?start="
						+ start + "&limit=" + limit;
			}
		} else if (mode == 2) {
			return super.getGetUrl(context)
					+ "/wenda/m/suggestion/suggestionAction!famous.action?start="
					+ start + "&limit=" + limit;
		} else {
			// Any mode other than 1 or 2, including the 3 that dealReturnJson checks, uses the
			// same-industry endpoint.
			return super.getGetUrl(context)
					+ "/wenda/m/suggestion/suggestionAction!sameIndustryPos.action?start="
					+ start + "&limit=" + limit;
		}
	}

}
