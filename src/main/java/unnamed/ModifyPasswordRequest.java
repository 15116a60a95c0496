/*
 * Changes the account password by POST, sending the old and new passwords plus the account type.
 * Only when the reply's code is 0 does it save the encoded new password and a password-changed
 * flag through AppConfig. An empty reply, a nonzero code or a parse failure sets errorCode to 1
 * and leaves the stored settings untouched.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ModifyPasswordRequest extends ApiRequest {
	private String oldPassword;
	public String newPassword;

	public ModifyPasswordRequest(Context context, String oldPassword, String newPassword) {
		super(context, 100025, false);
		this.newPassword = newPassword;
		this.oldPassword = oldPassword;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		if (!StringUtils.isEmpty(json)) {
			try {
				JSONObject dataJob = new JSONObject(json);
				int status = dataJob.getInt("code");
				if (status == 0) {
					// Saving only after code 0 keeps the stored password unchanged when the server
					// rejects the change.
					AppConfig.setPassword(context, StringUtils.encode(newPassword));
					AppConfig.setPasswordChanged(context, true);
				} else {
					errorCode = 1;
					Logger.error("HttpModifyPwd", "code : " + status);
				}
			} catch (Exception e) {
				errorCode = 1;
				Logger.warn("HttpModifyPwd", "解析json异常", e);
			}
		} else {
			errorCode = 1;
			Logger.error("HttpModifyPwd", "json is null");
		}
	}
	
	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Base fields from addParamsForPost come first, then the password fields.
		addParamsForPost(params);
		params.add(new BasicNameValuePair("oldPassword", oldPassword));
		params.add(new BasicNameValuePair("newPassword", newPassword));
		params.add(new BasicNameValuePair("accountType", AppConfig.getAccountType(context)));

		return params;
	}
	
	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/wenda/m/user/profile!password.action");
		return sb.toString();
	}
}
