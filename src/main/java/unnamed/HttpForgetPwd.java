/*
 * Asks the server to reset the password of an account, posting the account and its type.
 * dealReturnJson sets errorCode to 1 when the reply is empty, unparsable, or carries a non-zero
 * code; a code of 0 leaves errorCode as it was.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpForgetPwd extends BaseCmdPackage {

	public int resultCode;
	public String account;		//忘记密码的账户
	/**
	 * Sent as given in the accountType parameter.
	 */
	public String accountType;

	public HttpForgetPwd(Context context, String account, String accountType) {
		super(context, 100038, false);

		this.account = account;
		this.accountType = accountType;
	}

	@Override
	public void dealReturnJson(Context context, String data, long hashId) {

		// Only the code field is checked; no other part of the reply is read.
		if (!StringUtil.isEmpty(data)) {

			try {
				JSONObject json = new JSONObject(data);
				int code = json.getInt("code");
				if (code != 0) {
					errorCode = 1;
					AppLogger.error("HttpForgetPwd", "code : " + code);
				}
			} catch (Exception e) {
				errorCode = 1;
				AppLogger.warn("HttpForgetPwd", "解析json异常", e);
			}

		} else {
			errorCode = 1;
			AppLogger.error("HttpForgetPwd", "json is null");
		}
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("account", account));
		list.add(new BasicNameValuePair("accountType", accountType));
		return list;
	}
	
	/**
	 * 忘记密码的post的url返回
	 */
	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/password!reset.action";
	}
}
