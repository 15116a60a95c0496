package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends account and verifyCode, and keeps the reqToken returned under "data".
 */
public class FindPwdTokenRequest extends ApiRequest {

	public String account;
	public String verifyCode;
	public String reqToken;
	
	public FindPwdTokenRequest(Context context, String account, String verifyCode) {
		super(context, 100072, false);
		this.account = account;
		this.verifyCode = verifyCode;
	}
	
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
		// A missing "data" or "reqToken" is only logged. reqToken then stays null and errorCode is
		// not set, so callers must check reqToken.
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			JSONObject dataJSONObject = jsonObject.getJSONObject("data");
			this.reqToken = dataJSONObject.getString("reqToken");

		} catch (JSONException e) {
			Logger.warn("HttpGetReqTokenForFindPwd", "json parse exception", e);
		}
		
	}
	
	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/wenda/m/user/password!checkCode.action");
		return sb.toString();
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		// Starts from getPostParams(), then appends account and verifyCode after the base
		// parameters.
		ArrayList<BasicNameValuePair> params = getPostParams();
		
		params.add(new BasicNameValuePair("account", this.account));
		params.add(new BasicNameValuePair("verifyCode", this.verifyCode));

		return params;
	}

}
