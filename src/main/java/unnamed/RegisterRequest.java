/*
 * Posts a registration form built from public fields that the caller sets after construction. The
 * response must carry code 0. Only when registerType is 2 does dealReturnJson store the returned
 * uid and lid, plus the account and encoded password, in UserPrefs and save a local user-info row.
 * Other register types succeed with no local writes.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterRequest extends BaseCmdPackage {

	public int registerType;
	public String account;
	public String password;
	public String name;
	public int gender;
	public String industry;

	public RegisterRequest(Context context) {
		super(context, 100032, false);
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/register.action";
	}

	@Override
	public void dealReturnJson(Context context, String json, long code) {
		// An empty body skips parsing and sets errorCode to 1.
		if (!StringUtil.isEmpty(json)) {
			try {
				JSONObject jObj = new JSONObject(json);
				int code1 = jObj.getInt("code");
				if (code1 == 0) {
					if (registerType == 2) {
						JSONObject jObjData = jObj
								.getJSONObject("data");
						String lid = jObjData.getString("lid");
						long uid = jObjData.getLong("uid");
						UserPrefs.setUid(context, uid);
						UserPrefs.setLid(context, lid);
						UserPrefs.setAccount(context, this.account);
						UserPrefs.setPassword(context, StringUtil.encode(this.password));
						String realName = jObjData.getString("v_realname");
						String company = jObjData.getString("v_company");
						String department = jObjData.getString("v_department");
						String mobile = jObjData.getString("v_mobile");
						ContentValues cv = new ContentValues();
						cv.put("uid", uid);
						cv.put("name", this.name);
						cv.put("industry", this.industry);
						cv.put("gender", this.gender);
						// Gender 1 gets the male default avatar and -1 the female one. Any other
						// value, such as 0, stores no avatar_id.
						if (gender == 1) {
							cv.put("avatar_id", "male.jpg");
						} else if (gender == -1) {
							cv.put("avatar_id", "female.jpg");
						}
						// The account is saved in the email column.
						cv.put("email", this.account);
						cv.put("v_realName", realName);
						cv.put("v_company", company);
						cv.put("v_department", department);
						cv.put("v_mobile", mobile);
						UserInfoBean.saveOrUpdateUserInfo(context, cv);
					}
				} else {
					// A non-zero code sets errorCode to 1 and logs both the code and the whole
					// body.
					this.errorCode = 1;
					Logger.error("HttpRegister", "code : " + code1);
					Logger.error("HttpRegister", "json : " + json);
				}
			} catch (Exception e) {
				this.errorCode = 1;
				Logger.warn("HttpRegister", "解析json异常", e);
			}
		} else {
			this.errorCode = 1;
			Logger.error("HttpRegister", "json is null");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// This list is built without calling getPostParams or addParamsForPost; uid and lid come
		// straight from the inherited fields.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", String
				.valueOf(uid)));
		params.add(new BasicNameValuePair("lid", lid));
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("pwd", password));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("gender", String
				.valueOf(gender)));
		params.add(new BasicNameValuePair("industry", industry));
		return params;
	}

}
