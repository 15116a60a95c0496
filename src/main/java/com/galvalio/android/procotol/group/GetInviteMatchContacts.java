/*
 * Fetches one page of address-book matches for a group invite by GET, with the group id and a row
 * offset of pageIndex*20 in the query. dealReturnJson maps each data element into a UserInfoBean
 * in datas. It takes the alias and weibo uid from the outer node, and the profile fields,
 * including mobile, from the node's item object. Empty pages and parse errors set errorCode to 1.
 * The two constructors that take a cmd leave gid, pageIndex and datas unset, so a caller using
 * them must assign those fields before parsing or building the URL.
 */
package com.galvalio.android.procotol.group;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.MyJsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * comment:获得通讯录匹配用户列表
 */ 

public class GetInviteMatchContacts extends BaseCmdPackage{
	public static final int CMD = 110008;

	private static final String TAG = "GetInviteMatchContacts";

	public int gid;

	public int pageIndex;
	
	/**
	 * Only the gid constructor creates this list; the cmd-taking constructors leave it null.
	 */
	public ArrayList<UserInfoBean> datas;

	public GetInviteMatchContacts(Context context, int gid, int pageIndex) {
		super(context, CMD, false);
		this.gid = gid;
		this.pageIndex = pageIndex;
		this.datas = new ArrayList<UserInfoBean>();
	}
	
	/**
	 * Only super is called here, so gid and pageIndex stay 0 and datas stays null.
	 */
	public GetInviteMatchContacts(Context context, int cmd, boolean isRequired) {
		super(context, cmd, isRequired);
	}

	public GetInviteMatchContacts(Context context, int cmd, boolean isRequired, long timeout) {
		super(context, cmd, isRequired, timeout);
	}

	@Override
	public void dealReturnJson(Context context, String json, long serverCode) {
		if (serverCode == 0) {
			try {
				MyJsonObject jsonObject = new MyJsonObject(json);
				JSONArray data = jsonObject.optJSONArray("data");
 

				// An empty page gets the last-page message here even on page 0, unlike the friends
				// list.
				if (data != null && data.length() > 0) {
					for (int i = 0, size = data.length(); i < size; i++) {
						JSONObject node = data.getJSONObject(i);
						
						int id = node.optInt("id",0);
						// org.json's optString returns the empty string, not null, when aliasName
						// or weiboUid is absent.
						String aliasName =  node.optString("aliasName");
						String weiboUid =  node.optString("weiboUid");
						// A missing item throws and ends the loop; beans added earlier stay in
						// datas.
						JSONObject item = node.getJSONObject("item");
						
						int uid = item.optInt("id");
						String img = item.optString("img");
						// userType is read only when type is absent; an item lacking both drops the
						// rest of the page.
						int userType = item.has("type") ? item.optInt("type") : item.getInt("userType");
						String name = item.optString("name","");
						String position = item.optString("position","");
						int gender = item.optInt("gender",0);
						double connectionsScore = item.optDouble("connectionsScore");
						int aloneType = item.optInt("single");
						String mobile = item.optString("mobile");
						
						UserInfoBean userInfoBean = new UserInfoBean();
						userInfoBean.uid = uid;
						userInfoBean.avatarId = img;
						userInfoBean.userType = userType;
						userInfoBean.name = name;
						userInfoBean.position = position;
						userInfoBean.gender = gender;
						userInfoBean.connectionsCount = connectionsScore;
						userInfoBean.aloneType = aloneType;
						userInfoBean.mobile = mobile;
						userInfoBean._fromDesc = aliasName;
						userInfoBean._inviteToGroupApplyId = id;
						userInfoBean.weiboId = weiboUid;
						
						datas.add(userInfoBean);
					}
				} else {
					setServerMsg("已经是最后一页");
					errorCode = 1;
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.e(TAG, "json parse error", e);
			}
		}
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context) + "/wenda/m/group/phone.htm?"
		+ "id="+gid
		+"&start="+pageIndex*20
		;
	}
}
