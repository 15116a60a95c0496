/*
 * Builds the invite-friends request, either as a plain list or as a keyword search. It parses the
 * returned array into FriendInfo objects held in mFriendList. The query inputs are static fields,
 * so they are shared by every instance and must be set before getGetUrl is called.
 */
package com.galvalio.android.procotol;

import android.content.Context;
import android.net.Uri;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取盘中的朋友的 列表
 */
public class HttpGetInviteFriendList extends BaseCmdPackage {
	public static final int CMD = 200047;
	public static final String TAG = "HttpGetInviteFriendList";

	/**
	 * These four statics are read only by getGetUrl. Setting them for one request changes them for
	 * every instance. isSearch picks the endpoint, and keywrods is used only when isSearch is
	 * true.
	 */
	public static int type;
	public static int pagerIndex;
	public static boolean isSearch;
	public static String keywrods;

	/**
	 * An inner, non-static class, so each instance belongs to an enclosing request. dealReturnJson
	 * fills only name, img, invited, id and detail; the other fields stay null.
	 */
	public class FriendInfo extends AutoBaseAdapterBean{
		public String  city;
		public String  company;
		public Double connectionsScore;
		public String  department;
		public String  detail;
		public Boolean executed;
		public Integer  flag;
		public Integer  gender;
		public Integer  id;
		public String  img;
		public String  industry;
		public Boolean invited;
		public String  jobnature;
		public String  name;
		public String  position;
		public Integer  single;
		public Integer  type;
		public String  visibility;
	}

	/**
	 * mFriendList stays null unless "data" is a non-empty array. Callers must check for null
	 * before using it.
	 */
	public List<FriendInfo> mFriendList = null;
	public HttpGetInviteFriendList(Context context) {
		super(context, CMD, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, long resultCodeL) {
		// Any failure is only printed and errorCode is never set. An entry that fails partway
		// leaves the entries already added in mFriendList.
		try {
			JSONObject jsobj = new JSONObject(json);
			JSONArray arys = jsobj.optJSONArray("data");
			if (null != arys && arys.length() > 0) {
				FriendInfo info = null;
				JSONObject role;
				mFriendList = new ArrayList<FriendInfo>();
				for (int i = 0; i < arys.length(); i++) {
					role = arys.getJSONObject(i);
					info = new FriendInfo();

					info.name = role.getString("name");
					info.img = role.getString("img");
					info.invited = role.getBoolean("invited");
					info.id = role.getInt("id");
					info.detail = role.getString("detail");
					mFriendList.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		if (isSearch) {
			url.append("/job/api/profile/inviteSearchList.json");
			url.append("?keyword=");
			url.append(Uri.encode(keywrods));
			url.append("&type=");
			url.append(type);
			url.append("&pageIndex=");
			url.append(pagerIndex);
		} else {
			url.append("/job/api/profile/inviteFriendsList.json");
			url.append("?type=");
			url.append(type);
			url.append("&pageIndex=");
			url.append(pagerIndex);
		}

		return url.toString();
	}

}
