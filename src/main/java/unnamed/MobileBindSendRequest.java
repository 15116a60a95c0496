package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class MobileBindSendRequest extends ApiRequest {

	public String mobile;
	public String password;
	
	public MobileBindSendRequest(Context context, String mobile, String password) {
		super(context, 100076, false);
		this.mobile = mobile;
		this.password = password;
	}
	
	/**
	 * The response body is ignored. Nothing is parsed or stored.
	 */
	@Override
	public void dealReturnJson(Context context, String json, long requestId) {
	}
	
	@Override
	public String getPostUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getPostUrl());
		sb.append("/wenda/m/user/mobileBind!send.action");
		return sb.toString();
	}

	@Override
	public ArrayList<BasicNameValuePair> getParams(Context context) {
		ArrayList<BasicNameValuePair> params = getPostParams();
		
		params.add(new BasicNameValuePair("mobile", this.mobile));
		// password is sent only when non-empty, so the same request works with or without one.
		if (!StringUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", this.password));
		}
		
		return params;
	}

}
