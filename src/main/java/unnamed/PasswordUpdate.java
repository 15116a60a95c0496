/*
 * Builds a request that sends account, password and reqToken as post parameters to the password
 * update path appended to the base post URL. The three public fields must be set before getParams
 * runs, and the reply is not parsed.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 * 
 */
public class PasswordUpdate extends BaseCmdPackage {

	public String account;
	public String password;
	public String reqToken;

	public PasswordUpdate(Context context) {
		super(context, 100073, false);
	}

	/**
	 * The body is empty, so no reply code sets errorCode here.
	 */
	@Override
	public void dealReturnJson(Context context, String json, long code) {

	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// Adds to the base parameter list from getPostParams, so the common parameters come first.
		ArrayList<BasicNameValuePair> param_array = getPostParams();
		param_array.add(new BasicNameValuePair("account", account));
		param_array.add(new BasicNameValuePair("password", password));
		param_array.add(new BasicNameValuePair("reqToken", reqToken));
		return param_array;
	}

	@Override
	public String getPostUrl() {
		return super.getPostUrl() + "/wenda/m/user/password!update.action";
	}
}
