/*
 * Logs in over the command channel, either with saved credentials or with newly entered ones.
 * getByteData builds the request JSON with the account, the encoded password, the client version,
 * a persistent device key and the OS level. Both getBuffer and getByteData refuse to go on after
 * more than six sends. On a zero server code, dealReturnJson stores the session in UserPrefs,
 * saves or clears third-party tokens, checks the server message sequence and writes the user's
 * profile to the database. Any failure sets this command's own errorCode to 1.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galvalio.android.DZQException;
import com.galvalio.android.bean.UserInfoBean;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCmd extends BaseCmdPackage {

	public String account;
	public String password;
	/**
	 * Both constructors assign this fixed sequence id, so every login command carries the same
	 * seqId.
	 */
	public static final Integer LOGIN_SEQ_ID = 10001;

	/**
	 * 使用保存的账号密码登陆
	 */
	public LoginCmd(Context context) {
		// The stored account and password are read as they are. dealReturnJson stores the already
		// encoded password, so the value read back here needs no further encoding.
		super(context, 256, true);
		account = UserPrefs.getAccount(context);
		password = UserPrefs.getPassword(context);
		seqId = LOGIN_SEQ_ID;
	}

	/**
	 * 传入账号密码
	 */
	public LoginCmd(Context context, String inputAccount, String inputPassword) {
		super(context, 256, true);
		account = inputAccount;
		// The password is encoded at once so the field matches the form that dealReturnJson saves
		// and that the other constructor reads back.
		password = StringUtil.encodePassword(inputPassword);
		seqId = LOGIN_SEQ_ID;
	}

	/**
	 * 请求返回json，存储解析结果到userprefs
	 */
	@Override
	public void dealReturnJson(Context context, String content, long errorCode) {
		try {
			JSONObject obj = new JSONObject(content);
			// The errorCode parameter is the server's code. The field this.errorCode, set below,
			// is what this command reports as its own result.
			if (errorCode == 0) {
				long userId = obj.getLong("uid");
				// A file in the app's files directory named after the user id (for uid 12345, the
				// file "12345") is passed with the app database path to StringUtil.copyFile, and
				// is deleted afterwards if it still exists.
				File tmp = new File(context.getFilesDir(), String.valueOf(userId));
				File old = context.getDatabasePath("galvalio.db");
				StringUtil.copyFile(tmp, old);
				if(tmp.exists()){
					tmp.delete();
				}
				String lid = obj.getString("lid");
				long friendChangeAt = obj.getLong("friendChangeAt");
				long serverMsgSeq = obj.getLong("curMsgSeq");
				UserPrefs.setAccount(context, account);
				UserPrefs.setPassword(context, password);
				UserPrefs.setLoggedIn(context, true);
				UserPrefs.setUserId(context, userId);
				UserPrefs.setLid(context, lid);
				UserPrefs.setAppType(context, "dianziq");
				// 用户信息保存到db
				JSONObject usrObj = obj.getJSONObject("user");
				int userType = usrObj.getInt("type");
				String city = usrObj.getString("city");
				String tag = usrObj.getString("tag");
				String jobnature = usrObj.getString("jobnature");
				int friendCount = usrObj.getInt("friendCount");
				int followCount = usrObj.getInt("followCount");
				int fansCount = usrObj.getInt("fansCount");
				String trueName = usrObj.getString("realname");
				String department = usrObj.getString("department");
				String name = usrObj.getString("name");
				String avatarId = usrObj.getString("img");
				int onlineStatus = usrObj.getInt("status");
				String sign = usrObj.getString("detail");
				int gender = usrObj.getInt("gender");
				String company = usrObj.getString("company");
				String position = usrObj.getString("position");
				String industry = usrObj.getString("industry");
				String mobile = usrObj.getString("mobile");
				String email = usrObj.getString("email");
				// The fields weiboid, weiboName, address, school and the QQ and Weibo token fields
				// are optional. All the other fields are required, so a missing one throws and the
				// catch below marks the login as failed.
				String weibo_id = usrObj.optString("weiboid");
				String v_realName = usrObj.getString("v_realname");
				String v_company = usrObj.getString("v_company");
				String v_department = usrObj.getString("v_department");
				String v_mobile = usrObj.getString("v_mobile");
				String weiboName = usrObj.optString("weiboName");
				String address = usrObj.optString("address", "");
				String college = usrObj.optString("school", "");
				int aloneType = usrObj.getInt("maritalStatus");
				// This value is read from the top-level response, not from the user object, and
				// defaults to 0.
				int voteUpCount = obj.optInt("voteUpCount", 0);

				String qqid = usrObj.optString("qqid");
				String qqName = usrObj.optString("qqName");
				String qqToken = usrObj.optString("qqToken");
				// optLong gives 0 for a missing field, so 0 * 1000 stays 0 and the > 0 test below
				// skips saving the QQ token.
				long qqDeadline = usrObj.optLong("qqDeadline") * 1000;
				if (qqDeadline > 0 && !StringUtil.isEmpty(qqToken)
						&& !StringUtil.isEmpty(qqid)) {
					OAuthPrefs.saveTencentToken(context, qqToken, qqDeadline, qqid);
				}
				if (!StringUtil.isEmpty(qqName))
					UserPrefs.setQqName(context, qqName);

				String weiboToken = usrObj.optString("weiboToken");
				long weiboDeadline = usrObj.optLong("weiboDeadline") * 1000;
				// Without a usable token, the Weibo id and name are blanked so the profile row
				// written below shows no linked Weibo account. For example, a deadline of 0 clears
				// both even if weiboid was sent.
				if (StringUtil.isEmpty(weiboToken) || weiboDeadline <= 0) {
					weiboName = "";
					weibo_id = "";
				} else {
					OAuthPrefs.saveWeiboTokenFields(context, weiboToken, weiboDeadline, weibo_id);
				}

				UserPrefs.setFriendChangeAt(context, friendChangeAt);
				// 检验序列号
				HeartBeatCmd.checkServerMsgSeq(context, serverMsgSeq);

				// The keys are the column names of the local user record, and the values come from
				// the fields parsed above.
				ContentValues user = new ContentValues();
				user.put("uid", userId);
				user.put("user_type", userType);
				user.put("city", city);
				user.put("tag", tag);
				user.put("jobnature", jobnature);
				user.put("friend_count", friendCount);
				user.put("attention_count", followCount);
				user.put("fans_count", fansCount);
				user.put("true_name", trueName);
				user.put("department", department);
				user.put("name", name);
				user.put("avatar_id", avatarId);
				user.put("online_status", onlineStatus);
				user.put("sign", sign);
				user.put("gender", gender);
				user.put("company", company);
				user.put("position", position);
				user.put("industry", industry);
				user.put("v_realName", v_realName);
				user.put("v_company", v_company);
				user.put("v_department", v_department);
				user.put("v_mobile", v_mobile);
				user.put("mobile", mobile);
				user.put("email", email);
				user.put("weibo_id", weibo_id);
				user.put("weibo", weiboName);
				user.put("contact_address", address);
				user.put("alone_type", aloneType);
				user.put("vote_up_count", voteUpCount);
				user.put("college", college);

				// A false return turns an accepted login into a failure with an error message,
				// even though the prefs above were already written.
				if (!UserInfoBean.saveOrUpdateUserInfo(context, user)) {
					this.errorCode = 1;
					setServerMsg("程序错误，请关闭应用后重试");
				}

			} else {
				// Any non-zero server code is reported to the user as a wrong account or password.
				this.errorCode = 1;
				setServerMsg("账号或者密码错误");
			}

		} catch (Exception e) {
			// This catch covers JSON errors and any exception from the file and prefs steps. No
			// server message is set in this case.
			this.errorCode = 1;
			AppLogger.warn("LoginCmd", "解析登录返回json异常", e);
		}
	}

	@Override
	public byte[] getByteData(Context context) throws DZQException {
		AppLogger.info("LoginCmd", "login send count:" + sendCount);
		// The sendCount field is inherited and is not changed here except by this reset. More than
		// six sends, meaning a count of 7 or higher, resets it to 0 and throws, so a later attempt
		// starts counting afresh.
		if (sendCount > 6) {
			sendCount = 0;
			throw new DZQException();
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("account", account);
			obj.put("pwd", password);
			obj.put("at", 1);
			// The float 2.2F formats as "2.2".
			obj.put("clientVersion", String.valueOf(2.2F));
			// The key is created once and then stored. It is the saved key if there is one,
			// otherwise the telephony device id, otherwise a random UUID, so later logins and
			// connection setups send the same value.
			String key = UserPrefs.getKey(context);
			if (StringUtil.isEmpty(key)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				key = tm.getDeviceId();
				if (StringUtil.isEmpty(key)) {
					key = UUID.randomUUID().toString();
				}
				UserPrefs.setKey(context, key);
			}
			obj.put("key", key);
			// For example, "android-19" on API level 19.
			obj.put("os", "android-" + Build.VERSION.SDK_INT);
		} catch (JSONException e) {
			errorCode = 1;
			AppLogger.warn("LoginCmd", "组装json异常", e);
			// A build failure is reported to the caller by returning null with errorCode set to 1.
			return null;
		}

		return super.getSendByteData(obj.toString());
	}

	@Override
	public byte[] getBuffer() throws DZQException {
		AppLogger.info("LoginCmd", "login send count:" + sendCount);
		// The same six-send limit as in getByteData is applied when the buffer is fetched.
		if (sendCount > 6) {
			sendCount = 0;
			throw new DZQException();
		} else {
			return super.getBuffer();
		}
	}

	@Override
	public boolean isNeedRemove() {
		// Login commands are never reported as removable, whatever the base class would decide.
		return false;
	}
}
