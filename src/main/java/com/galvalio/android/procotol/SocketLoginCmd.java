/*
 * Implements the login command: it sends the account, the MD5 password and a device key, and on
 * success it stores the session and user profile locally. Both constructors leave the password in
 * hashed form. The first reads the saved account and saved hash. The second hashes the plain
 * password it is given. getByteData and getBuffer share a send-count guard. dealReturnJson writes
 * preferences, third-party tokens, the message sequence and one user-info row, in that order.
 * Parse failures, server errors and failed database writes all set errorCode to 1.
 */
package com.galvalio.android.procotol;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.galvalio.android.DZQException;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketLoginCmd extends BaseCmdPackage{

	public static final int CMD_LOGIN = 0x100;
	/**
	 * Fixed sequence id that both constructors assign, so every login request carries the same
	 * seqId.
	 */
	public static final Integer SEQ_ID = 10001;
	
	private static final String TAG = "LoginCmd";


	/**
	 * Account name sent as "account" and written back to preferences after a successful login.
	 */
	public String account;
	/**
	 * Always an MD5 hash, never the plain password, because both constructors store the hashed
	 * form.
	 */
	public String password;
	
	public SocketLoginCmd(Context context) {
		super(context, CMD_LOGIN, true);
		account = DZQPrefrence.getMyDZQAccount(context);
		password = DZQPrefrence.getMyDZQ_MD5Pwd(context);
		this.seqId = SEQ_ID;
	}
	
	

	public SocketLoginCmd(Context context, String account, String pwd) {
		super(context, CMD_LOGIN, true);
		this.account = account;
		this.password = CommonUtil.getMD5(pwd);
		this.seqId = SEQ_ID;
	}
	

	/**
	 * Reads the success response into local storage. Any failure, including a missing required
	 * field, sets errorCode to 1.
	 */
	@Override
	public void dealReturnJson(Context context, String res, long errorCode) {
		// the response carries access tokens, so only its length is logged
		LogUtil.e("", "SocketLoginCmd:" + (res == null ? 0 : res.length()));
		try{
			// The response is parsed before errorCode is checked, so a non-JSON failure body lands
			// in the catch block. No server message is set in that case.
			JSONObject json = new JSONObject(res);
			if(errorCode==0){
				long uid = json.getLong("uid");
				// 先拷贝数据库
		    	File dataBaseFile = new File(context.getFilesDir(), String.valueOf(uid));
		    	File current = context.getDatabasePath("galvalio.db");
		    	CommonUtil.copyFile(dataBaseFile, current);
		    	if(dataBaseFile.exists()){
		    		dataBaseFile.delete();
		    	}
		    	
				String lid = json.getString("lid");
				long friendChangeAt = json.getLong("friendChangeAt");
				long curMsgSeq = json.getLong("curMsgSeq");
				
				// The account, the hash, the uid and the lid are written before the user object is
				// read. A missing field further down therefore throws only after these preferences
				// are already saved.
				DZQPrefrence.setMyDZQAccount(context, account);
				DZQPrefrence.setMyDZQ_MD5Pwd(context, password);
				DZQPrefrence.setHasPwdForSinaOrQQ(context, true);
				DZQPrefrence.setMyUid(context, uid);
				DZQPrefrence.setMyLid(context, lid);
				DZQPrefrence.setAccountType(context, "dianziq");
				
				JSONObject userInfo = json.getJSONObject("user");
				
				// The getInt and getString reads are required fields and throw if a field is
				// absent. The optString and optLong reads fall back to an empty string or 0.
				int userType =  userInfo.getInt("type");
				String userCity = userInfo.getString("city");
				String userTag = userInfo.getString("tag");
				String jobNature = userInfo.getString("jobnature");
				int industryId = userInfo.getInt("industryId");
				int jobCategoryId = userInfo.getInt("job_category_id");
				String industry = userInfo.getString("industry");
				String jobCategory = userInfo.getString("job_category"); //岗位
				String skillTag = userInfo.getString("skill_tag");
				
				int friend_count = userInfo.getInt("friendCount");
				int attention_count = userInfo.getInt("followCount");
				int fans_count = userInfo.getInt("fansCount");
				String true_name = userInfo.getString("realname");
				String department = userInfo.getString("department");
				String name = userInfo.getString("name");
				String avatar_id = userInfo.getString("img");
				int online_status = userInfo.getInt("status");
				String sign = userInfo.getString("detail");
				int gender = userInfo.getInt("gender");
				String company = userInfo.getString("company");
				String position = userInfo.getString("position");
				String mobile = userInfo.getString("mobile");
				String email = userInfo.getString("email");
				String sina_id = userInfo.optString("weiboid");
				String sinaName = userInfo.optString("weiboName");
				
			
				String v_true_name = userInfo.getString("v_realname");
				String v_company = userInfo.getString("v_company");
				String v_department = userInfo.getString("v_department");
				String v_mobile = userInfo.getString("v_mobile");
				String address = userInfo.optString("address", "");
				String college = userInfo.optString("school", "");
				int alone_type = userInfo.getInt("maritalStatus");
		
				// Read from the top-level response rather than from the user object, and it
				// defaults to 0.
				int voteUpCount = json.optInt("voteUpCount", 0);
				
				String qqid = userInfo.optString("qqid");
				String qqname = userInfo.optString("qqName");
				String qqtoken = userInfo.optString("qqToken");
				long exptime = userInfo.optLong("qqDeadline");
				// The deadline is scaled by 1000, so 1500 becomes 1500000. A missing deadline
				// stays 0 and the token is not kept.
				exptime = exptime*1000;
				if(exptime>0&&!CommonUtil.isEmpty(qqtoken)&&!CommonUtil.isEmpty(qqid)){
					AccessTokenKeeper.keepTencentAccessToken(context, qqtoken, exptime, qqid);
				}
				
				if(!CommonUtil.isEmpty(qqname))
					DZQPrefrence.setQQName(context, qqname);
				
				String sinatoken = userInfo.optString("weiboToken");
				long sinaexp = userInfo.optLong("weiboDeadline");
				sinaexp = sinaexp*1000;
				// Without a token or a positive deadline, the weibo id and name are blanked so
				// that the saved row carries empty weibo fields.
				if(CommonUtil.isEmpty(sinatoken)||sinaexp<=0){
					sina_id = "";
					sinaName = "";
				}else{
					AccessTokenKeeper.keepSinaAccessTokenFromDZQ(context, sinatoken, sinaexp, sina_id);
				}
				DZQPrefrence.setFriendListChangeTime(context, friendChangeAt);
				// Passes the server's current message sequence to the heartbeat command's sequence
				// handling.
				SocketHeartBeatCmd.handleSeq(context, curMsgSeq);
				
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				
				values.put("user_type", userType);
				values.put("city", userCity);
				values.put("tag", userTag);
				values.put("jobnature", jobNature);
				values.put("job_category_id", jobCategoryId);
				values.put("industryId", industryId);
				values.put("job_category", jobCategory);
				values.put("skill_tag", skillTag);
				
				
				values.put("friend_count", friend_count);
				values.put("attention_count", attention_count);
				values.put("fans_count", fans_count);
				
				values.put("true_name", true_name);
				values.put("department", department);
				values.put("name", name);
				values.put("avatar_id", avatar_id);
				values.put("online_status", online_status);
				values.put("sign", sign);
				values.put("gender", gender);
				
				values.put("company", company);
				values.put("position", position);
				values.put("industry", industry);
				values.put("v_realName", v_true_name);
				values.put("v_company", v_company);
				values.put("v_department", v_department);
				values.put("v_mobile", v_mobile);
				values.put("mobile", mobile);
				values.put("email", email);
				values.put("weibo_id", sina_id);
				values.put("weibo", sinaName);
				values.put("contact_address", address);
				values.put("alone_type", alone_type);
				values.put("vote_up_count", voteUpCount);
				values.put("college", college);
				// If the save fails, the command fails with a server message even though the
				// preferences above were already written.
				boolean updateResult = UserInfoBean.saveOrUpdateUserInfo(context, values);
			    if(!updateResult){
			    	this.errorCode = 1;
			    	this.setServerMsg("程序错误，请关闭应用后重试");
			    }
			}else{
				this.errorCode = 1;
				this.setServerMsg("账号或者密码错误");
			}
		}catch(Exception e){
			this.errorCode = 1;
			LogUtil.e(TAG, "解析登录返回json异常", e);
		}
	}

	/**
	 * Builds the login payload. The guard resets sendCount to zero and throws once it exceeds 6,
	 * so the following call starts counting again.
	 */
	@Override
	public byte[] getByteData(Context mContext)throws DZQException {
		LogUtil.d(TAG, "login send count:"+sendCount);
		if(sendCount>6)
		{
			sendCount = 0;
			throw new DZQException();
		}
		JSONObject json = new JSONObject();
		byte[] data = null;
		try {
			json.put("account", account);
			json.put("pwd", this.password);
			json.put("at", 1);
			// Float.toString(2.30f) yields "2.3", so that string is what the server receives.
			json.put("clientVersion", String.valueOf(2.30f));
			String key = DZQPrefrence.getAppDeviceId(mContext);
			// Device key fallback order is the stored app device id, then the telephony device id,
			// then a random UUID. Whichever is chosen is saved, so later logins and connection
			// setups send the same key.
			if(CommonUtil.isEmpty(key)){
				key = ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				if(CommonUtil.isEmpty(key)){
					key = UUID.randomUUID().toString();
				}
				DZQPrefrence.setAppDeviceId(mContext, key);
			}
			json.put("key", key);
			json.put("os", "android-"+android.os.Build.VERSION.SDK_INT);

			String jsonStr = json.toString();
			data = super.getSendByteData(jsonStr);
		} catch (JSONException e) {
			LogUtil.e(TAG, "组装json异常", e);
			errorCode = 1;
		}
		return data;
	}

	@Override
	public boolean isNeedRemove() {
		return false;
	}

	@Override
	public byte[] getBuffer() throws DZQException {
		LogUtil.d(TAG, "login send count:"+sendCount);
		if(sendCount>6)
		{
			sendCount = 0;
			throw new DZQException();
		}
		return super.getBuffer();
	}
	
}
