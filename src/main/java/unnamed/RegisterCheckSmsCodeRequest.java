/*
 * Checks a mobile number and SMS code with a GET. When the server returns code 0, it stores uid,
 * lid, account and the encoded password in UserPrefs. It then saves a user-info row that combines
 * caller-set fields with the server's verified fields.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import org.json.JSONObject;

public class RegisterCheckSmsCodeRequest extends BaseCmdPackage {

	private String mobile;
	private String verifyCode;

	/**
	 * These fields are not sent with the request. Callers must set them before the response is
	 * handled, because dealReturnJson stores them.
	 */
	public String account;
	public String password;
	public String name;
	public int gender;
	public String industry;

	public RegisterCheckSmsCodeRequest(Context context, String mobile,
			String verifyCode) {
		super(context, 100070, false);
		this.mobile = mobile;
		this.verifyCode = verifyCode;
	}

	@Override
	public String getGetUrl(Context context) {
		return super.getGetUrl(context)
				+ "/wenda/m/mobileRegister.action?mobile=" + this.mobile
				+ "&verifyCode=" + this.verifyCode;
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		// There is no empty check here: an empty or missing body makes the parse throw, and the
		// catch sets errorCode to 1.
		try {
			JSONObject jObj = new JSONObject(json);
			int code1 = jObj.getInt("code");
			if (code1 == 0) {
				JSONObject jObjData = jObj
						.getJSONObject("data");
				String lid = jObjData.getString("lid");
				long uid = jObjData.getLong("uid");
				// UserPrefs is written before the v_ fields are read, so a missing v_ field leaves
				// uid and lid stored while errorCode becomes 1.
				UserPrefs.setUid(context, uid);
				UserPrefs.setLid(context, lid);
				UserPrefs.setAccount(context, this.account);
				UserPrefs.setPassword(context, StringUtil
						.encode(this.password));
				String realName = jObjData
						.getString("v_realname");
				String company = jObjData.getString("v_company");
				String department = jObjData
						.getString("v_department");
				String mobile = jObjData.getString("v_mobile");
				ContentValues cv = new ContentValues();
				cv.put("uid", uid);
				cv.put("name", this.name);
				cv.put("industry", this.industry);
				cv.put("gender", this.gender);
				cv.put("v_realName", realName);
				cv.put("v_company", company);
				cv.put("v_department", department);
				cv.put("v_mobile", mobile);
				UserInfoBean.saveOrUpdateUserInfo(context, cv);
			} else {
				this.errorCode = 1;
				Logger.error("HttpRegisterCheckSMSCode", "code : " + code1);
			}
		} catch (Exception e) {
			this.errorCode = 1;
			Logger.warn("HttpRegisterCheckSMSCode", "解析json异常", e);
		}
	}

}
