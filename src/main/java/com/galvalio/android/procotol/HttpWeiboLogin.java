/*
 * Logs in with a Weibo account over GET, sending weiboUid, token and expiretime from the public
 * fields. Code 0 means success. The account type, uid, lid and the Sina, QQ and WeChat credentials
 * go to preferences, and the full profile goes to the local user row. Code 2004 means the account
 * must register first, and the nickname, sex and avatar are kept in weiboUserName, sex and img.
 * Any other code, empty JSON or a parse error sets errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;

import org.json.JSONObject;

/**
 * 微博登录，如果服务端返回2004，则需要注册
 */
public class HttpWeiboLogin extends BaseCmdPackage {
	public static final int CMD = 100031;
	private static final String TAG = "HttpWeiboLogin";


	private Oauth2AccessToken accessToken;
	public String weiboUid;
	public String token;
	public int requestCode = 0;
	public long expiretime;
	public String weiboUserName;
	public int sex;
	public String img;

	public HttpWeiboLogin(Context context, Oauth2AccessToken accessToken) {
		super(context, CMD, false);
		this.accessToken = accessToken;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);

				// requestCode takes the code argument, not the "code" key inside the JSON body.
				requestCode = (int) code;

				// 登录成功
				if (code == 0) {
					// The account type is written before any data field is read, so it stays
					// "sina" even if a later required field is missing and the method fails.
					DZQPrefrence.setAccountType(context, "sina");
					// 解析用户数据
					JSONObject dataObject = object.getJSONObject("data");
					// 获取用户id
					long uidIndex = dataObject.getLong("uid");

					// The file lives in the app's files directory and is named by the decimal uid,
					// so uid 42 gives files/42. It is passed to CommonUtil.copyFile together with
					// the galvalio.db path, then deleted if it exists.
					File file = new File(context.getFilesDir(),
							String.valueOf(uidIndex));
					// 拷贝数据库文件
					CommonUtil.copyFile(file,
							context.getDatabasePath("galvalio.db"));
					if (file.exists()) {
						file.delete();
					}
					// Every get* call below throws JSONException when its key is missing. One
					// absent field therefore aborts the rest of the login with errorCode 1, after
					// the account type and the copied file have already been handled. Only
					// weiboName and address fall back to defaults.
					String lid = dataObject.getString("lid");
					int userType = dataObject.getInt("type");
					String city = dataObject.getString("city");
					String tag = dataObject.getString("tag");
					String jobnature = dataObject.getString("jobnature");
					int friendCount = dataObject.getInt("friendCount");
					int attentionCount = dataObject.getInt("followCount");
					int fansCount = dataObject.getInt("fansCount");
					String realName = dataObject.getString("realname");
					String department = dataObject.getString("department");
					String name = dataObject.getString("name");
					String avatarId = dataObject.getString("img");
					String signature = dataObject.getString("detail");
					int gender = dataObject.getInt("gender");
					String companyName = dataObject.getString("company");
					String position = dataObject.getString("position");
					String industry = dataObject.getString("industry");
					String mobile = dataObject.getString("mobile");
					String email = dataObject.getString("email");
					String vRealName = dataObject.getString("v_realname");
					String v_company = dataObject.getString("v_company");
					String vDepartment = dataObject.getString("v_department");
					String vMobile = dataObject.getString("v_mobile");
					String cacheWeiboName = dataObject.optString("weiboName");
					String addr = dataObject.optString("address", "");
					String college = dataObject.getString("school");
					int voteUpCount = dataObject.getInt("voteUpCount");
					int aloneType = dataObject.getInt("single");

					// 保存是否有密码的标识
					DZQPrefrence.setHasPwdForSinaOrQQ(context, dataObject.getBoolean("hasPassword"));

					// 获取qq信息
					String qqUid = dataObject.optString("qqid");
					String qqName = dataObject.optString("qqName");
					String qqToken = dataObject.optString("qqToken");
					// Only the QQ deadline is multiplied by 1000, so 3600 becomes 3600000. The
					// WeChat deadline below is passed on unscaled.
					long qqExpire = dataObject.optLong("qqDeadline") * 1000L;
					// 缓存QQ昵称
					if (!CommonUtil.isEmpty(qqName)) {
						DZQPrefrence.setQQName(context, qqName);
					}
					// 连接成功以后如果有返回qqToken和qqDeadline则保存服务器返回的qqToken和qqDeadline
					if (!CommonUtil.isEmpty(qqUid) && !CommonUtil.isEmpty(qqToken)
							&& qqExpire > 0) {
						AccessTokenKeeper.keepTencentAccessToken(context,
								qqToken, qqExpire, qqUid);
					} else {
						LogUtil.d(TAG, "该账号没有QQ相关信息");
					}

					// 保存当前用户身份
					DZQPrefrence.setMyUid(context, uidIndex);
					DZQPrefrence.setMyLid(context, lid);

					// 保存微博登录的Token信息到本地
					AccessTokenKeeper.keepSinaAccessToken(
							context, accessToken);
					// 保存微信信息
					String wxUid = dataObject.optString("weixinid", "");
					String wxToken = dataObject.optString("weixinToken", "");
					long wxExpire = dataObject.optLong("weixinDeadline");
					// WeChat credentials follow the same rule as QQ: id, token and a positive
					// deadline must all be present, or nothing is stored.
					if (!CommonUtil.isEmpty(wxUid)
							&& !CommonUtil.isEmpty(wxToken) && wxExpire > 0) {
						AccessTokenKeeper.keepWxAccessToken(context, wxToken,
								wxExpire, wxUid);
					}
					String wx = dataObject.optString("weixinName", "");
					if (!CommonUtil.isEmpty(wx)) {
						DZQPrefrence.setWxName(context, wx);
					}
					// 将用户信息保存到本地
					ContentValues values = new ContentValues();
					values.put("uid", uidIndex);
					values.put("user_type", userType);
					values.put("city", city);
					values.put("tag", tag);
					values.put("jobnature", jobnature);
					values.put("friend_count", friendCount);
					values.put("attention_count", attentionCount);
					values.put("fans_count", fansCount);
					values.put("true_name", realName);
					values.put("department", department);
					values.put("name", name);
					values.put("avatar_id", avatarId);
					values.put("sign", signature);
					values.put("gender", gender);
					values.put("company", companyName);
					values.put("position", position);
					values.put("industry", industry);
					values.put("v_realName", vRealName);
					values.put("v_company", v_company);
					values.put("v_department", vDepartment);
					values.put("v_mobile", vMobile);
					values.put("mobile", mobile);
					values.put("email", email);
					values.put("weibo_id", weiboUid);
					values.put("college", college);
					// The weibo column uses weiboUserName set by the caller first, then the
					// server's weiboName, which is also copied back into weiboUserName. With
					// neither, the column is left out of the row.
					if (!CommonUtil.isEmpty(weiboUserName)) {
						values.put("weibo", weiboUserName);
					} else if (!CommonUtil.isEmpty(cacheWeiboName)) {
						values.put("weibo", cacheWeiboName);
						weiboUserName = cacheWeiboName;
					} else {
						LogUtil.d(TAG, "weibo Name is null");
					}
					// addr defaults to "", so contact_address is always written even when the
					// server omits it.
					values.put("contact_address", addr);
					values.put("vote_up_count", voteUpCount);
					values.put("alone_type", aloneType);
					UserInfoBean.saveOrUpdateUserInfo(context, values);
				} else if (code == 2004) {
					// errorCode is set to 0 here so the 2004 reply is not marked as a failure the
					// way other nonzero codes are.
					errorCode = 0;
					JSONObject data = object.getJSONObject("data");
					// nickname, sex and img are required. A missing one throws, and the catch
					// below sets errorCode to 1.
					weiboUserName = data.getString("nickname");
					this.sex = data.getInt("sex");
					img = data.getString("img");
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "unexpect server code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.w(TAG, "parse json execption", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {

		return super.getGetUrl(context)
				+ "/wenda/m/weibo.action?weibouid=" + weiboUid
				+ "&token=" + token + "&expirestime=" + expiretime;
	}

}
