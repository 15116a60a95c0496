/*
 * getByteData sends the own uid and lid, with targetUid as quid. dealReturnJson reads every
 * profile field, stores tokens in some cases, and writes one row through saveOrUpdateUserInfo.
 * Required fields use get*, so one missing key aborts the whole save with errorCode 1. Only the
 * Weibo, QQ and address fields are optional. When isGetStranger is set, the callback fires from
 * both dealReturnJson and onSendFail, so it marks the end of the request either way. Subclasses
 * can keep this parsing and supply their own request body.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one user's profile and saves or updates the local row. For the own uid it also stores
 * the Weibo and QQ tokens and the Weibo fields.
 */
public class SocketGetUserDetailCmd extends BaseCmdPackage{
	public static final int CMD = 257;
	private static final String TAG = "SocketGetUserDetailCmd";

	/**
	 * targetUid is compared with the inherited uid to choose the own-profile branches. With the
	 * protected constructor it stays 0, so those branches run only when the inherited uid is also
	 * 0.
	 */
	private long targetUid;
	/**
	 * userName is filled from the reply's "name" during parsing. If parsing throws before that
	 * line, it keeps its earlier value.
	 */
	public String userName;
	private CallBack callBack;
	/** 拉取陌生人信息时设为 true，结束后回调 callBack */
	public boolean isGetStranger = false;

	/**
	 * 拉取结束（成功或失败）时回调
	 */
	public interface CallBack {
		void onFinish();
	}

	/**
	 * This constructor leaves targetUid 0.
	 */
	protected SocketGetUserDetailCmd(Context context, int command, boolean needImCommand) {
		super(context, command, needImCommand);
	}
	
	public SocketGetUserDetailCmd(Context context, long uid) {
		super(context, CMD, true);
		targetUid = uid;
	}
	
	/**
	 * The callback is invoked only when isGetStranger is true. Setting it alone has no effect.
	 */
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void dealReturnJson(Context context, String jsonData, long resultCode) {
		if (resultCode == 0L) {
			try {
				JSONObject json = new JSONObject(jsonData);
				// The row is keyed by the id in the response, not by targetUid.
				long uid = json.getLong("id");
				int userType = json.getInt("type");
				String city = json.getString("city");
				String tag = json.getString("tag");
				String jObNature = json.getString("jobnature");
				int friendCount = json.getInt("friendCount");
				int attentionCount = json.getInt("followCount");
				int fansCount = json.getInt("fansCount");
				String trueName = json.getString("realname");
				String department = json.getString("department");
				this.userName = json.getString("name");
				String avatarId = json.getString("img");
				int onlineStatus = json.getInt("status");
				String detail = json.getString("detail");
				double lon = json.getDouble("lon");
				double lat = json.getDouble("lat");
				int gender = json.getInt("gender");
				String company = json.getString("company");
				String position = json.getString("position");
				String industry = json.getString("industry");
				
				String mobile = json.getString("mobile");
				String email = json.getString("email");
				String v_realName = json.getString("v_realname");
				String v_company = json.getString("v_company");
				String v_department = json.getString("v_department");
				String v_mobile = json.getString("v_mobile");
				// 拼音首字母
				String firstletter = json.getString("py_name").substring(0, 1).toUpperCase(Locale.getDefault());
				// The relation flags isFollow, isFan and isFriend are required and are copied into
				// the row as the server sends them.
				int isAttention = json.getInt("isFollow");
				int isFans = json.getInt("isFan");
				int isFriend = json.getInt("isFriend");
				String weiboID = json.optString("weiboid");
				String weiboName = json.optString("weiboName");
				String weiboToken = json.optString("weiboToken");
				// The Weibo and QQ deadlines are passed to AccessTokenKeeper as received, with no
				// scaling.
				long weiboDeadline = json.optLong("weiboDeadline");
				// address defaults to "", so contact_address is always written.
				String address = json.optString("address", "");
				int vote_up_count = json.getInt("voteUpCount"); // 点赞数
				int maritalStatus = json.getInt("maritalStatus");
				// Tokens are stored only for the own profile, and only when the id, the token and
				// a positive deadline are all present. Otherwise the tokens stored earlier remain.
				if (targetUid == this.uid) {
					// 是"我"的信息
					if (!CommonUtil.isEmpty(weiboID) && !CommonUtil.isEmpty(weiboToken) && weiboDeadline > 0) {
						// 都有值才保存
						AccessTokenKeeper.keepSinaAccessTokenFromDZQ(context, weiboToken, weiboDeadline, weiboID);
					}
				}


				String qqId = json.optString("qqid");
				String qqToken = json.optString("qqToken");
				long qqDeadline = json.optLong("qqDeadline");
				if (targetUid == this.uid) {
					// 是"我"的信息
					if (!CommonUtil.isEmpty(qqId) && !CommonUtil.isEmpty(qqToken) && qqDeadline > 0) {
						// 都有值才保存
						AccessTokenKeeper.keepTencentAccessToken(context, qqToken, qqDeadline, qqId);
					}
				}
				
				// connectionsScore is required and is stored as connection_count.
				double myconnectionScore = json.getDouble("connectionsScore");

				// 学校
				String school = json.getString("school");
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("user_type", userType);
				values.put("city", city);
				values.put("tag", tag);
				values.put("jobnature", jObNature);
				values.put("friend_count", friendCount);
				values.put("attention_count", attentionCount);
				values.put("fans_count", fansCount);
				values.put("true_name", trueName);
				values.put("department", department);
				values.put("name", userName);
				values.put("avatar_id", avatarId);
				values.put("online_status", onlineStatus);

				values.put("sign", detail);
				values.put("lon", lon);
				values.put("lat", lat);
				values.put("gender", gender);
				values.put("company", company);
				values.put("position", position);
				values.put("industry", industry);
				values.put("v_realName", v_realName);
				values.put("v_company", v_company);
				values.put("v_department", v_department);
				values.put("v_mobile", v_mobile);
				values.put("mobile", mobile);
				values.put("email", email);
				
				values.put("college", school);
				// Rows for other users get empty Weibo fields, so the own binding never appears on
				// another profile.
				if (this.targetUid == this.uid) {
					// 如果是”我“, 添加微博字段信息
					values.put("weibo_id", weiboID);	
					values.put("weibo", weiboName);
					
				}else {
					// 如果是”他人“，则不保存微博字段相关信息
					values.put("weibo_id", "");
					values.put("weibo", "");
				}
				values.put("is_fans", isFans);
				values.put("is_attention", isAttention);
				values.put("is_friend", isFriend);
				values.put("first_letter", firstletter);
				values.put("contact_address", address);
				
				// alone_type is taken from maritalStatus in this response.
				values.put("alone_type", maritalStatus);
				
				values.put("vote_up_count", vote_up_count);
				values.put("connection_count", myconnectionScore);
				
				UserInfoBean.saveOrUpdateUserInfo(context, values);
				
			} catch (Exception e) {
				LogUtil.w(TAG, "解析好友详细信息json异常", e);
				errorCode = 1;
			}
		} else {
			LogUtil.e(TAG, "解析好友详细信息 -- serverErrorCode: " + resultCode);
			errorCode = 1;
		}
		
		// The callback runs after success and after failure, but only when isGetStranger is set
		// and a callback exists.
		if (isGetStranger) {
			if (callBack != null) {
				callBack.onFinish();
			}
		}
	}
	@Override
	public byte[] getByteData(Context context) {
		byte[] sendBody = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("lid", lid);
			// quid carries targetUid, which is 0 when the protected constructor was used.
			json.put("quid", targetUid);
			sendBody = super.getSendByteData(json.toString());
		} catch (JSONException e) {
			LogUtil.w(TAG, "组装查询用户详细信息json异常", e);
			errorCode = 1;
		}
		return sendBody;
	}
	
	@Override
	public void onSendFail(Context context) {
		// Gives isGetStranger requests a finish callback when sending fails, matching the one at
		// the end of dealReturnJson.
		super.onSendFail(context);
		if (isGetStranger) {
			if (callBack !=null) {
				callBack.onFinish();
			}
		}
	}
	
}
