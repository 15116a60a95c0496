/*
 * Logs in with an access token by GET and, on success, stores the account locally. getGetUrl puts
 * weiboUid, token and expireTime in the query. dealReturnJson branches on the reply's code. Code 0
 * writes preferences, saved tokens, a database file copy and a user row. Code 2004 only keeps
 * nickname, sex and img for the caller, and any other code is an error. requestCode keeps the
 * reply's code so callers can tell these paths apart.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * QQ 登录，返回值 code 为2004时表示尚未注册
 * 
 * 
 */
public class HttpTencentLogin extends BaseCmdPackage {
	public static final int CMD = 100053;

	private String token;
	private long expireTime;
	private String weiboUid;
	/**
	 * Stays 0 when the body is empty or not JSON, so only errorCode tells that failure apart from
	 * a success.
	 */
	public int requestCode = 0;
	/**
	 * qqName, sex and img are filled only in the 2004 path and are otherwise left unchanged.
	 */
	public String qqName;
	public int sex;
	public String img;

	public HttpTencentLogin(Context context, String token, long expireTime,
			String weiboUid) {
		super(context, CMD, false);
		this.token = token;
		this.expireTime = expireTime;
		this.weiboUid = weiboUid;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				// Assigned before branching, so requestCode reflects the server's code even when a
				// later step throws.
				this.requestCode = object.getInt("code");
				if (requestCode == 0) {
					// The account type and the incoming token are saved before data is read. A
					// reply with missing or incomplete data still leaves them written while
					// errorCode becomes 1.
					DZQPrefrence.setAccountType(context, "tencent");
					AccessTokenKeeper.keepTencentAccessToken(context, token,
							expireTime, weiboUid);
					// 返回数据在data中
					JSONObject dataObject = object.getJSONObject("data");
					long uidIndex = dataObject.getLong("uid");

					// The file named after the uid in the app's files directory is passed to
					// CommonUtil.copyFile with the app database path, then removed if it still
					// exists.
					File file = new File(context.getFilesDir(),
							String.valueOf(uidIndex));
					// 拷贝数据库文件
					CommonUtil.copyFile(file,
							context.getDatabasePath("galvalio.db"));
					if (file.exists()) {
						file.delete();
					}
					// From here, every getString, getInt and getBoolean key is required. A missing
					// one throws and sets errorCode 1, and the uid, lid and user row are then not
					// saved, although the steps above have already run.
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
					// address is the only optional field among these and defaults to an empty
					// string.
					String addr = dataObject.optString("address", "");
					String college = dataObject.getString("school");
					int voteUpCount = dataObject.getInt("voteUpCount");
					int aloneType = dataObject.getInt("single");

					DZQPrefrence.setHasPwdForSinaOrQQ(context, dataObject.getBoolean("hasPassword"));

					String cacheQQname = dataObject.optString("qqName");
					if (!CommonUtil.isEmpty(cacheQQname)) {
						DZQPrefrence.setQQName(context, cacheQQname);
					}
					// The local qqName hides the qqName field, so the success path never changes
					// the field.
					String qqUid = "";
					String qqName = "";
					String qqToken = dataObject.optString("weiboToken", "");
					// The deadline is scaled by 1000 before it is stored, so 1500 becomes 1500000.
					// A missing key gives 0, which fails the check below.
					long qqExpire = dataObject.optLong("weiboDeadline", 0) * 1000L;
					// 服务器返回了微博token和deadline时保存
					if (!CommonUtil.isEmpty(qqToken) && qqExpire > 0) {
						// weiboid and weiboName are read only inside this branch. Without a token,
						// both stay empty in the saved row.
						qqUid = dataObject.optString("weiboid", "");
						qqName = dataObject.optString("weiboName", "");
						AccessTokenKeeper.keepSinaAccessTokenFromDZQ(context, qqToken,
								qqExpire, qqUid);
						if (CommonUtil.isEmpty(qqUid)
								|| CommonUtil.isEmpty(qqName)) {
							LogUtil.e("HttpTencentLogin",
									"微博信息有返回token和deadline，但是微博id或者微博昵称 为 空，服务端有逻辑错误");
						}
					} else {
						LogUtil.i("HttpTencentLogin", "该账号没有新浪微博相关信息");
					}
					// 保存当前用户身份
					DZQPrefrence.setMyUid(context, uidIndex);
					DZQPrefrence.setMyLid(context, lid);

					String wxUid = dataObject.optString("weixinid", "");
					String wxToken = dataObject.optString("weixinToken", "");
					// Unlike weiboDeadline, this value is passed on without scaling. optLong gives
					// 0 when the key is absent, which skips the save below.
					long wxExpire=dataObject.optLong("weixinDeadline");
					if (!CommonUtil.isEmpty(wxUid) && !CommonUtil.isEmpty(wxToken) && wxExpire > 0) {
						AccessTokenKeeper.keepWxAccessToken(context, wxToken, wxExpire, wxUid);
					}
					
					String wx = dataObject.optString("weixinName", "");
					if (!CommonUtil.isEmpty(wx)) {
						DZQPrefrence.setWxName(context, wx);
					}
					// 将用户信息保存到本地
					ContentValues values = new ContentValues();
					// Column names differ from the reply keys in places: followCount goes to
					// attention_count, realname to true_name and school to college.
					// saveOrUpdateUserInfo receives all the columns at once.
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
					values.put("weibo_id", qqUid);
					values.put("weibo", qqName);
					values.put("contact_address", addr);
					values.put("college", college);
					values.put("alone_type", aloneType);
					values.put("vote_up_count", voteUpCount);
					UserInfoBean.saveOrUpdateUserInfo(context, values);
				} else if (requestCode == 2004) {
					// errorCode is forced to 0 here, so this reply counts as handled even though
					// nothing is stored locally.
					errorCode = 0;
					JSONObject dataObject = object.getJSONObject("data");
					qqName = dataObject.getString("nickname");
					sex = dataObject.getInt("sex");
					img = dataObject.getString("img");
				} else {
					errorCode = 1;
					LogUtil.e("HttpTencentLogin", "code : " + requestCode);
				}
			} catch (Exception e) {
				errorCode = 1;
				LogUtil.w("HttpTencentLogin", "parse json execption", e);
			}
		} else {
			errorCode = 1;
			LogUtil.e("HttpTencentLogin", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// Example: weiboUid u1, token t1 and expireTime 3600 append
		// weibouid=u1&token=t1&expirestime=3600 after the action path.
		return super.getGetUrl(context)
				+ "/wenda/m/qq.action?weibouid=" + weiboUid
				+ "&token=" + token + "&expirestime=" + expireTime;
	}

}
