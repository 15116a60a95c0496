/*
 * Sends a mobile number, verification code and password to the bind-check endpoint, then records
 * the binding locally. When sinceId is 0, dealReturnJson saves the decoded password as the token
 * and marks the app logged in, if a password was given. It then saves the mobile number on the
 * current user's record. The result string is never read, so these steps do not depend on the
 * reply body.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class MobileBindCheck extends ApiRequest {

	public String mobile;
	private String verifyCode;
	public String password;

	public MobileBindCheck(Context context, String mobile, String verifyCode, String password) {
		super(context, 100077, false);
		this.mobile = mobile;
		this.verifyCode = verifyCode;
		this.password = password;
	}

	@Override
	public void dealReturnJson(final Context context, final String result,
			final long sinceId) {
		if (sinceId == 0) {
			// An empty password skips the token and login steps, but the mobile number is still
			// saved.
			if(!StringUtils.isEmpty(password)){
				AppConfig.saveToken(context, StringUtils.decode(password));
				AppConfig.setLoggedIn(context, true);
			}
			ContentValues values = new ContentValues();
			values.put("uid", AppConfig.getUid(context));
			values.put("mobile", mobile);
			UserInfoBean.saveOrUpdateUserInfo(context, values);
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> nvps = getPostParams();
		nvps.add(new BasicNameValuePair("mobile", mobile));
		nvps.add(new BasicNameValuePair("verifyCode", verifyCode));
		nvps.add(new BasicNameValuePair("password", password));
		return nvps;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/mobileBind!check.action";
	}
}
