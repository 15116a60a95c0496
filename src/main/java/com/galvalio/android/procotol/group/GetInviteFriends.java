/*
 * Requests one page of users who can be invited into a group. It picks the list endpoint from mode
 * and posts the group id, a row offset and an optional keyword. dealReturnJson turns each element
 * of the response's data array into a UserInfoBean and appends it to datas. An empty page or a
 * parse failure is flagged through errorCode and the server message. mode must be set before
 * getPostUrl runs, because the URL depends on it alone.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.MyJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * comment:获得朋友列表
 */ 

public class GetInviteFriends extends BaseCmdPackage{
	public static final int CMD = 110005;

	private static final String TAG = "GetInviteFriends";

	public int gid;

	public int pageIndex;
	
	//1为相识列表  2 为关注列表  3为粉丝列表
	public int mode;
	
	//搜索关键字
	public String keyword;
	
	/**
	 * Starts empty in the constructor and is filled in server order by dealReturnJson; beans added
	 * before an exception stay in the list.
	 */
	public List<UserInfoBean> datas;

	public GetInviteFriends(Context context, int gid, int pageIndex,int mode,String keyword) {
		super(context, CMD, false);
		this.gid = gid;
		this.pageIndex = pageIndex;
		this.datas = new ArrayList<UserInfoBean>();
		this.mode = mode;
		this.keyword = keyword;
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		// A non-zero serverCode leaves datas empty and errorCode untouched here.
		if (serverCode == 0) {
			try {
				MyJsonObject jsonObject = new MyJsonObject(json);
				JSONArray data = jsonObject.optJSONArray("data");
				if (data != null && data.length() > 0) {
					for (int i = 0, size = data.length(); i < size; i++) {
						JSONObject node = data.getJSONObject(i);
						
						int id = node.optInt("id",0);
						// getJSONObject throws when item is missing, which ends the loop and drops
						// the later elements. The outer node's id becomes the bean's invite apply
						// id.
						JSONObject item = node.getJSONObject("item");
						
						//好象没有mobile的字段
						int uid = item.optInt("id");
						String avatarId = item.optString("img");
						// The getInt fallback runs only when type is absent; an item with neither
						// field throws, and that ends the whole page.
						int userType = item.has("type") ? item.optInt("type") : item.getInt("userType");
						String name = item.optString("name","");
						String position = item.optString("position","");
						int gender = item.optInt("gender",0);
						double connectionsScore = item.optDouble("connectionsScore");
						int aloneType = item.optInt("single");
						
						UserInfoBean userInfoBean = new UserInfoBean();
						userInfoBean.uid = uid;
						userInfoBean.avatarId = avatarId;
						userInfoBean.userType = userType;
						userInfoBean.name = name;
						userInfoBean.position = position;
						userInfoBean.gender = gender;
						userInfoBean.connectionsCount = connectionsScore;
						userInfoBean.aloneType = aloneType;
						userInfoBean._inviteToGroupApplyId = id;
						
						datas.add(userInfoBean);
					}
				} else {
					errorCode = 1;
					// No rows on page 0 means the list itself is empty; no rows on a later page
					// means paging has gone past the end.
					if (pageIndex == 0) {
						setServerMsg("查无数据");
					} else {
						setServerMsg("已经是最后一页");
					}
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "json parse error", e);
			}
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		// Rows are paged 20 at a time, so pageIndex 3 sends start=60.
		params.add(new BasicNameValuePair("start", String.valueOf(pageIndex*20)));
		params.add(new BasicNameValuePair("id", String.valueOf(gid)));
		// When CommonUtil.isEmpty reports the keyword empty, the pair is left out entirely rather
		// than sent blank.
		if(!CommonUtil.isEmpty(keyword)){
			params.add(new BasicNameValuePair("keyword", keyword));
		}
		return params;
	}
	
	@Override
	public String getPostUrl() {
		String url = "";
		switch (mode) {
		case 1:
			url = super.getPostUrl() + "/wenda/m/group/friend.htm";
			break;
		case 2:
			url = super.getPostUrl() + "/wenda/m/group/follow.htm";
			break;
		case 3:
			url = super.getPostUrl() + "/wenda/m/group/fans.htm";
			break;
		// Any mode other than 1 to 3 returns the empty string.
		default:
			break;
		}
		return url;
	}
}
