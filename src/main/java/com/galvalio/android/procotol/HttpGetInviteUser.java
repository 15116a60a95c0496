/*
 * Fetches users who can be invited to answer question qid, using one of four list modes. Results
 * are appended to datas as UserInfoBean objects. When a page comes back empty, errorCode is set
 * and a last-page message is stored.
 */
package com.galvalio.android.procotol;

import android.content.Context;
import android.net.Uri;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetInviteUser extends BaseCmdPackage {
	public static final int CMD = 100126;
	private static final String TAG = "HttpGetInviteUser";
	public ArrayList<UserInfoBean> datas;

	public int mode;// 1：最近, 2：好友, 3：专家库, 4：搜索

	public int qid;

	public int pageIndex;

	/**
	 * Used only by mode 4. It must be assigned after construction, because the constructor does
	 * not set it.
	 */
	public String keyword;

	public HttpGetInviteUser(Context context, int mode, int qid, int pageIndex) {
		super(context, CMD, false);
		this.mode = mode;
		this.qid = qid;
		datas = new ArrayList<UserInfoBean>();
		this.pageIndex = pageIndex;
	}

	@Override
	public void dealReturnJson(Context context, String json, long resultCode) {
		// A nonzero resultCode sets errorCode to 1 without parsing the body.
		if (resultCode == 0) {
			try {
				JSONArray jsonArray = new JSONObject(json)
						.getJSONArray("data");
				int len = jsonArray.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						UserInfoBean user = new UserInfoBean();
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						user.name = jsonObj.getString("userName");
						user.avatarId = jsonObj.getString("userImage");
						user.uid = jsonObj.getInt("userId");
						user._inviteStatus = jsonObj.getInt("inviteStatus");
						// optInt gives 0 when "answerId" is missing. Every other field uses a get
						// call and throws if its key is missing.
						user._aid = jsonObj.optInt("answerId");
						user.gender = jsonObj.getInt("gender");
						user.userType = jsonObj.getInt("userType");
						user.position = jsonObj.getString("position");
						user.connectionsCount = jsonObj
								.getDouble("connectionsScore");
						user.industry = jsonObj.getString("industry");
						user.aloneType = jsonObj.getInt("single");
						datas.add(user);
					}
				} else {
					// An empty array is treated as the end of paging: the last-page message is set
					// and errorCode becomes 1.
					setServerMsg("已经是最后一页");
					errorCode = 1;
					LogUtil.e(TAG, "json parse fail");
				}
			} catch (JSONException e) {
				// A parse failure reports the same last-page message as an empty page, so the two
				// cases cannot be told apart from serverMsg.
				setServerMsg("已经是最后一页");
				errorCode = 1;
				LogUtil.e(TAG, "json parse fail", e);
			}
		} else {
			errorCode = 1;
		}
	}

	@Override
	public String getGetUrl(Context context) {
		StringBuilder url = new StringBuilder(super.getGetUrl(context));
		switch (mode) {
		case 1:
			url.append("/wenda/m/invite/recent.action?");
			url.append("qid=").append(qid);
			url.append("&pageIndex=").append(pageIndex);
			break;
		case 2:
			url.append("/wenda/m/invite/friend.action?");
			url.append("qid=").append(qid);
			url.append("&pageIndex=").append(pageIndex);
			break;
		case 3:
			url.append("/wenda/m/invite/expert.action?");
			url.append("qid=").append(qid);
			url.append("&pageIndex=").append(pageIndex);
			break;
		case 4:
			url.append("/wenda/m/invite/search.action?");
			url.append("keyword=").append(Uri.encode(keyword));
			url.append("&qid=").append(qid);
			url.append("&pageIndex=").append(pageIndex);
			break;
		default:
			// Any mode outside 1 to 4 yields an empty URL instead of a request path.
			return "";
		}
		return url.toString();
	}

}
