/*
 * Logs in by sending a WeChat token, expiry and openid as GET query parameters, then handles three
 * outcomes in dealReturnJson. Code 0 stores the account type and WeChat token, swaps in a per-uid
 * database file, and writes the returned profile to preferences and, through saveOrUpdateUserInfo,
 * to the user table. Code 2004 keeps errorCode 0 and only fills weixinName, sex and img. Any other
 * code, an empty body or a parse failure sets errorCode to 1, while requestCode keeps the raw code
 * so callers can tell 0 from 2004.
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
 * 使用微信token和expires_time登录
 * 
 */
public class HttpWeixinLogin extends BaseCmdPackage
{
	public static final int CMD = 100135;

	private static final String TAG = "HttpWeixinLogin";
	
	public String token;
	public String openid;
	public long expiretime;

	public HttpWeixinLogin(Context context, String weixinToken,long expiretime,String openid)
	{
		super(context, CMD, false);
		this.token = weixinToken;
		this.expiretime = expiretime ;
		this.openid = openid;
	}
	
	/**
	 * Raw server code, copied before any branching; it stays 0 when the body is empty or code
	 * cannot be read, so errorCode must be checked as well.
	 */
	public int requestCode = 0 ;
	/**
	 * weixinName is set on code 0 from the optional weixinName key and on 2004 from nickname; sex
	 * and img are set only on 2004.
	 */
	public String weixinName ;
	public int sex ;
	public String img ;

	@Override
	public void dealReturnJson(Context context, String json, long clientSequence)
	{
		if(!CommonUtil.isEmpty(json))
		{
			try
			{
				JSONObject entity = new JSONObject(json);
				int code = entity.getInt("code");
				
				requestCode = code;
				
				if(code == 0)
				{
					// These two writes happen before data is read, so a missing data object or
					// required field below throws into the catch with errorCode 1 while the
					// account type and WeChat token stay saved.
					DZQPrefrence.setAccountType(context,"weixin");
					AccessTokenKeeper.keepWxAccessToken(context,token, expiretime, openid);
					JSONObject data = entity.getJSONObject("data");
					long longUid = data.getLong("uid");
					
					// Per-uid file, e.g. files/12345 for uid 12345. It is passed to copyFile with
					// the galvalio.db path, then deleted so it is used at most once.
					File dstFile = new File(context.getFilesDir(),String.valueOf(longUid));
					CommonUtil.copyFile(dstFile, context.getDatabasePath("galvalio.db"));
					if(dstFile.exists()){
						dstFile.delete();
					}
					
					// Each get call throws JSONException when its key is missing, so all of these
					// fields are required; only address and the opt keys further down may be
					// absent.
					String myLid = data.getString("lid");
					int userType = data.getInt("type");
					String city = data.getString("city");
					String tag = data.getString("tag");
					String jobnature = data.getString("jobnature");
					int friendCount = data.getInt("friendCount");
					int attentionCount = data.getInt("followCount");
					int fansCount = data.getInt("fansCount");
					String realName = data.getString("realname");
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
					String contact_address = data.optString("address", "");
					String college = data.getString("school");
					int vote_up_count = data.getInt("voteUpCount");
					int alone_type = data.getInt("single");
					
					DZQPrefrence.setHasPwdForSinaOrQQ(context, data.getBoolean("hasPassword"));
					
					String qqName = data.optString("qqName");
					if(!CommonUtil.isEmpty(qqName)){
						DZQPrefrence.setQQName(context, qqName);
					}
					
					// Left empty when there is no Sina token, so the user row is saved with blank
					// weibo columns.
					String weibo_id = "";
					String weibo = "";
					// This local token shadows the WeChat token field used above and in the URL;
					// here it holds the Sina token.
					String token = data.optString("weiboToken", "");
					// The deadline is scaled by 1000, so 3600 becomes 3600000; a missing value
					// gives 0, and the Sina branch is skipped.
					long deadline = data.optLong("weiboDeadline",0)*1000;
					if(!CommonUtil.isEmpty(token) && deadline>0){
						weibo_id = data.optString("weiboid", "");
						weibo = data.optString("weiboName", "");
						AccessTokenKeeper.keepSinaAccessTokenFromDZQ(context, token, deadline, weibo_id);
						// 这里的要注意一下，服务端要负责正确性
						if(CommonUtil.isEmpty(weibo_id) || CommonUtil.isEmpty(weibo)){
							LogUtil.e(TAG, "微博信息有返回token和deadline，但是微博id或者微博昵称 为 空，服务端有逻辑错误");
						}
					}else{
						LogUtil.d(TAG, "该账号没有新浪微博相关信息");
					}
					
					DZQPrefrence.setMyUid(context, longUid);
					DZQPrefrence.setMyLid(context, myLid);
					
					weixinName = data.optString("weixinName","");
					if(!CommonUtil.isEmpty(weixinName)){
						DZQPrefrence.setWxName(context, weixinName);
					}else{
						LogUtil.e(TAG, "微信登录，但是服务端没有返回微信昵称");
					}
					
					// Several column names differ from the JSON keys: followCount goes to
					// attention_count, realname to true_name, detail to sign, img to avatar_id,
					// school to college and single to alone_type.
					ContentValues cv = new ContentValues();
					cv.put("uid", longUid);
					cv.put("user_type", userType);
					cv.put("city", city);
					cv.put("tag", tag);
					cv.put("jobnature", jobnature);
					cv.put("friend_count", friendCount);
					cv.put("attention_count", attentionCount);
					cv.put("fans_count", fansCount);
					cv.put("true_name", realName);
					cv.put("department", department);
					cv.put("name", name);
					cv.put("avatar_id", avatarId);
					cv.put("sign", sign);
					cv.put("gender", gender);
					cv.put("company", company);
					cv.put("position", position);
					cv.put("industry", industry);
					cv.put("v_realName", v_realName);
					cv.put("v_company", v_company);
					cv.put("v_department", v_department);
					cv.put("v_mobile", v_mobile);
					cv.put("mobile", mobile);
					cv.put("email", email);
					cv.put("weibo_id", weibo_id);
					cv.put("weibo", weibo);
					cv.put("contact_address", contact_address);
					cv.put("college", college);
					cv.put("alone_type", alone_type);
					cv.put("vote_up_count", vote_up_count);
					UserInfoBean.saveOrUpdateUserInfo(context, cv);
				}else if(code == 2004){ // code : 2004 服务端返回该微信的基本信息
					// 2004 counts as success for errorCode but stores nothing; the caller reads
					// the three public fields instead.
					errorCode = 0 ;
					JSONObject data = entity.getJSONObject("data");
					weixinName = data.getString("nickname");
					sex = data.getInt("sex");
					img = data.getString("img");
				}
				else
				{
					errorCode = 1;
					LogUtil.e(TAG, "code : " + code);
				}
			}
			catch(Exception e)
			{
				errorCode = 1;
				LogUtil.e(TAG, "parse json execption", e);
			}
		}
		else
		{
			errorCode = 1;
			LogUtil.e(TAG, "json is null");
		}
	}

	@Override
	public String getGetUrl(Context context)
	{
		// The openid is sent under the weibouid parameter and the expiry under expirestime.
		return super.getGetUrl(context) + "/wenda/m/weixin.action?weibouid=" + openid + "&token=" + token+"&expirestime="+expiretime;
	}
}
