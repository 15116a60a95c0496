/*
 * Logs in with a WeChat token (command 100135) through a GET carrying weibouid, token and
 * expirestime. On code 0 it records the login type and token, copies between the galvalio.db path
 * and a files-dir file named by uid, and stores account flags, any bound Weibo token, uid and lid.
 * It then saves the profile fields through UserInfoBean. Code 2004 is not treated as an error: it
 * only fills weixinName, sex and avatarUrl for the caller. Other codes, parse errors and empty
 * replies set errorCode to 1.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.io.File;

import org.json.JSONObject;

public class WeixinLoginCmd extends ApiRequest {
	public String token;
	public long expireTime;
	public String weiboUid;
	public String weixinName;
	public String avatarUrl;
	public int sex;
	/**
	 * Holds the raw reply code and stays 0 when the reply is empty or has no code.
	 */
	public int serverCode = 0;

	/**
	 * The token, expiry and uid given here are sent in the URL and, on success, saved as the
	 * WeChat token.
	 */
	public WeixinLoginCmd(Context context, String tencentToken, long expireTime, String tencentWeiboUid) {
		super(context, 100135, false);
		this.token = tencentToken;
		this.expireTime = expireTime;
		this.weiboUid = tencentWeiboUid;
	}

	@Override
	public void dealReturnJson(Context context, String jsonData, long resultCode) {
		if (!StringUtils.isEmpty(jsonData)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				int code = json.getInt("code");
				serverCode = code;
				if (code == 0) {
					AppConfig.setLoginType(context, "weixin");
					// The token is saved before any data field is read, so a later parse failure
					// leaves it stored while errorCode becomes 1.
					OAuthPrefs.saveWxToken(context, token, expireTime, weiboUid);
					
					JSONObject data = json.getJSONObject("data");
					
					long uid = data.getLong("uid");
					
					// The file is named by the decimal uid, for example "12345" inside the app
					// files dir, and it is deleted after the copy if it still exists.
					File newFile = new File(context.getFilesDir(), String.valueOf(uid));
					File oldFile = context.getDatabasePath("galvalio.db");		
					StringUtils.copyFile(newFile, oldFile);
					if (newFile.exists()) {
						newFile.delete();
					}
					
					// Each getX below throws on a missing key, which leads to the catch with
					// errorCode 1 after the file copy and earlier settings have already run; only
					// address falls back to an empty string.
					String lid = data.getString("lid");
					int type = data.getInt("type");
					String city = data.getString("city");
					String tag = data.getString("tag");
					String jobnature = data.getString("jobnature");
					int connectionCount = data.getInt("friendCount");
					int attentionCount = data.getInt("followCount");
					int fansCount = data.getInt("fansCount");
					String trueName = data.getString("realname");
					String department = data.getString("department");
					String name = data.getString("name");
					String avatarId = data.getString("img");
					String sign = data.getString("detail");
					int gender = data.getInt("gender");
					String company = data.getString("company");
					String position = data.getString("position");
					String industry = data.getString("industry");
					String mobile = data.getString("mobile");
					String email = data.getString("email");
					String v_realName = data.getString("v_realname");
					String v_company = data.getString("v_company");
					String v_department = data.getString("v_department");
					String v_mobile = data.getString("v_mobile");
					String address = data.optString("address", "");
					String college = data.getString("school");
					int voteUpCount = data.getInt("voteUpCount");
					int singleType = data.getInt("single");
					// 是否设置过密码
					AppConfig.setHasPassword(context, data.getBoolean("hasPassword"));
					String qqName = data.optString("qqName");
					if (!StringUtils.isEmpty(qqName)) {
						AppConfig.setQqName(context, qqName);
					}
					String weiboID_weixin = "";
					String weiboName_weixin = "";
					// 绑定微博
					String weixinweiboToken = data.optString("weiboToken", "");
					// The deadline is multiplied by 1000, so 1500000000 becomes 1500000000000; a
					// missing deadline gives 0, which skips the Weibo block even when a token is
					// present.
					long weixinweiboDeadline = data.optLong("weiboDeadline", 0) * 1000;
					if (!StringUtils.isEmpty(weixinweiboToken) && weixinweiboDeadline > 0) {
						// 该账号绑定有微博，则保存微博信息
						weiboID_weixin = data.optString("weiboid", "");
						weiboName_weixin = data.optString("weiboName", "");
						
						// 存储微博的token
						OAuthPrefs.saveWeiboTokenFields(context, weixinweiboToken, weixinweiboDeadline, weiboID_weixin);
						// The token is still saved when the id or name is empty; only an error is
						// logged.
						if (StringUtils.isEmpty(weiboID_weixin) || StringUtils.isEmpty(weiboName_weixin)) {
							AppLogger.error("HttpWeixinLogin", "微博信息有返回token和deadline，但是微博id或者微博昵称 为 空，服务端有逻辑错误");
						}
					}else {
						AppLogger.info("HttpWeixinLogin", "该账号没有新浪微博相关信息");
					}
					
					// uid and lid are stored only after the Weibo step, so an exception before
					// this point leaves the previous values in place.
					AppConfig.setUid(context, uid);
					AppConfig.setLid(context, lid);
					// Kept on the instance for callers even when empty.
					weixinName = data.optString("weixinName", "");
					if (!StringUtils.isEmpty(weixinName)) {
						AppConfig.setWeixinName(context, weixinName);
					}else {
						AppLogger.error("HttpWeixinLogin", "微信登录，但是服务端没有返回微信昵称");
					}
					// Without a bound Weibo, weibo_id and weibo are written as empty strings,
					// which clears any earlier binding in the stored row.
					ContentValues values = new ContentValues();
					values.put("uid", uid);
					values.put("user_type", type);
					values.put("city", city);
					values.put("tag", tag);
					values.put("jobnature", jobnature);
					values.put("friend_count", connectionCount);
					values.put("attention_count", attentionCount);
					values.put("fans_count", fansCount);
					values.put("true_name", trueName);
					values.put("department", department);
					values.put("name", name);
					values.put("avatar_id", avatarId);
					values.put("sign", sign);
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
					
					values.put("weibo_id", weiboID_weixin);	
					values.put("weibo", weiboName_weixin);
					values.put("contact_address", address);
					values.put("college", college);
					values.put("alone_type", singleType);
					values.put("vote_up_count", voteUpCount);
					// No separate uid is passed; the row is identified through the uid inside
					// values.
					UserInfoBean.saveOrUpdateUserInfo(context, values);
				} else if (code == 2004) {
					errorCode = 0;
					JSONObject data = json.getJSONObject("data");
					weixinName = data.getString("nickname");
					sex = data.getInt("sex");
					avatarUrl = data.getString("img");
				} else {
					errorCode = 1;
					AppLogger.error("HttpWeixinLogin", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.warn("HttpWeixinLogin", "parse json execption", e);
			}
		} else {
			errorCode = 1;
			AppLogger.error("HttpWeixinLogin", "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context) {
		// Values are appended without URL encoding, so token and uid go into the query exactly as
		// given.
		StringBuffer url = new StringBuffer();
		url.append(super.getGetUrl(context)).append("/wenda/m/weixin.action?");
		url.append("weibouid=").append(weiboUid);
		url.append("&").append("token=").append(token);
		url.append("&").append("expirestime=").append(expireTime);
		return url.toString();
	}
}
