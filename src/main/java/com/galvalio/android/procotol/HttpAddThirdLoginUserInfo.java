/*
 * Registers a user who signed in through a Weibo, Tencent or WeChat account by posting profile
 * details, then saves that account locally. Callers fill the public fields and set one provider
 * flag. getParams turns the fields into form pairs, and getPostUrl picks the endpoint from the
 * flag. On a zero response code, dealReturnJson stores the provider's token and merges the same
 * fields with server-assigned ids into the local user record. The flags are checked in the order
 * Weibo, Tencent, WeChat in both methods, so the first one set wins.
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

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpAddThirdLoginUserInfo extends BaseCmdPackage {
	private static final String TAG = "HttpAddThirdLoginUserInfo";
	public static final int CMD = 100034;
	/**
	 * These flags select the provider. If none is true, getPostUrl returns an empty string and
	 * dealReturnJson sets errorCode to 1 before storing anything.
	 */
	public boolean isTencent = false;
	public boolean isWeibo = false;
	public boolean isWeixin = false;
	public String token;
	public String weiboUid;
	/**
	 * Sent as a decimal string, and passed to the Tencent and WeChat token keepers together with
	 * token and weiboUid.
	 */
	public long expirestime;
	public String weiboUserName;
	public String nickName;
	public String img;
	// 性别 1:男 -1:女
	public int gender;
	public String industry;
	public String skill_tag;
	public String work_exp;
	public String job_category;
	public String detail;
	public String one_line;
	public int fdzq;
	public int sdzq;
	/**
	 * Read only on the Weibo path, where it goes to the Sina token keeper; the other providers use
	 * token, expirestime and weiboUid instead.
	 */
	public Oauth2AccessToken o2at;
	public String email;
	/**
	 * Set to true when a 2020 response lists errors under fieldErrors.email, so a caller can tell
	 * an email problem from other failures; errorCode is 1 in both cases.
	 */
	public boolean isEmailError = false;
	public String position;

	public HttpAddThirdLoginUserInfo(Context c) {
		super(c, CMD, false);
	}

	@Override
	public void dealReturnJson(Context c, String json, long _id) {
		if (!CommonUtil.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				int code = jo.getInt("code");
				if (code == 0) {
					// 添加成功
					ContentValues cv = new ContentValues();
					// The account type and token are written before the data block is read. If a
					// later getter throws, they stay written while no uid or user record is
					// stored.
					if (isWeibo) {
						DZQPrefrence.setAccountType(c, "sina");
						AccessTokenKeeper.keepSinaAccessToken(c, o2at);
						cv.put("weibo_id", weiboUid);
						if (!CommonUtil.isEmpty(weiboUserName)) 
							cv.put("weibo", weiboUserName);
						else {
							LogUtil.e(TAG, "weiboUserName is null");
						}
					} else if (isTencent) {
						DZQPrefrence.setAccountType(c, "tencent");
						AccessTokenKeeper.keepTencentAccessToken(c, token, expirestime,
								weiboUid);
					} else if (isWeixin) {
						DZQPrefrence.setAccountType(c, "weixin");
						AccessTokenKeeper.keepWxAccessToken(c, token, expirestime,
								weiboUid);
					} else {
						errorCode = 1;
						LogUtil.e(TAG, "逻辑错误！ 不可预知的账号类型");
						return;
					}

					// Every field here is read with a throwing getter, so a missing key lands in
					// the catch with errorCode 1.
					JSONObject data = jo.getJSONObject("data");
					long myUid = data.getLong("uid");
					String myLid = data.getString("lid");
					String realName = data.getString("v_realname");
					String company = data.getString("v_company");
					String department = data.getString("v_department");
					String mobile = data.getString("v_mobile");
					DZQPrefrence.setMyUid(c, myUid);
					DZQPrefrence.setMyLid(c, myLid);
					cv.put("uid", myUid);
					cv.put("gender", gender);
					cv.put("sign", detail);
					cv.put("name", nickName);
					cv.put("industry", industry);
					cv.put("v_realName", realName);
					cv.put("v_company", company);
					cv.put("v_department", department);
					cv.put("v_mobile", mobile);
					// Without an image, the avatar falls back by gender: 1 gives "male.jpg" and -1
					// gives "female.jpg". Any other value, such as 0, leaves avatar_id out of the
					// record.
					if(!CommonUtil.isEmpty(img))
						cv.put("avatar_id", img);
					else {
						if(gender == 1)
							cv.put("avatar_id", "male.jpg");
						else if(gender == -1)
							cv.put("avatar_id", "female.jpg");
					}
					UserInfoBean.saveOrUpdateUserInfo(c, cv);
				} else if (code == 2020) {
					JSONObject errorObj = jo.optJSONObject("fieldErrors");
					if (errorObj != null && errorObj.length() > 0) {
						JSONArray arry = errorObj.optJSONArray("email");
						if (arry != null && arry.length() > 0) {
							isEmailError = true;
						}
					}
					errorCode = 1;
					LogUtil.e(TAG, "第三方登录提交补充信息失败 code : " + code);
					return;
				} else {
					errorCode = 1;
					LogUtil.e(TAG, "第三方登录提交补充信息失败 code : " + code);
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
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		// addParamsForPost fills the shared base parameters before the command-specific pairs are
		// appended.
		addParamsForPost(list);

		list.add(new BasicNameValuePair("weibouid", weiboUid));
		list.add(new BasicNameValuePair("token", token));
		list.add(new BasicNameValuePair("expirestime", String
				.valueOf(expirestime)));
		list.add(new BasicNameValuePair("name", nickName));
		// Uses the same gender-based avatar fallback as dealReturnJson, so the server and the
		// local record get the same default name.
		if (!CommonUtil.isEmpty(img))
			list.add(new BasicNameValuePair("img", img));
		else {
			if(gender == 1)
				list.add(new BasicNameValuePair("img", "male.jpg"));
			else if(gender == -1)
				list.add(new BasicNameValuePair("img", "female.jpg"));
		}
		list.add(new BasicNameValuePair("gender", String.valueOf(gender)));
		list.add(new BasicNameValuePair("industry", industry));
		list.add(new BasicNameValuePair("skill_tag", skill_tag));
		list.add(new BasicNameValuePair("work_exp", work_exp));
		list.add(new BasicNameValuePair("job_category", job_category));
		// The "detail" parameter carries one_line, while the local record's "sign" is filled from
		// detail.
		list.add(new BasicNameValuePair("detail", one_line));
		// fdzq and sdzq are sent only when positive; zero or a negative value omits the key.
		if(fdzq > 0)
			list.add(new BasicNameValuePair("fdzq", String.valueOf(fdzq)));
		if(sdzq > 0)
			list.add(new BasicNameValuePair("sdzq", String.valueOf(sdzq)));
		return list;
	}

	@Override
	public String getPostUrl() {
		String posturl = "";
		if (isWeibo) {
			posturl = super.getPostUrl() + "/wenda/m/weiboreg.action";
		} else if (isTencent) {
			posturl = super.getPostUrl() + "/wenda/m/qqreg.action";
		} else if (isWeixin) {
			posturl = super.getPostUrl() + "/wenda/m/weixinreg.action";
		} else {
			LogUtil.e(TAG, "逻辑错误，未知的类型");
		}
		return posturl;
	}
}
