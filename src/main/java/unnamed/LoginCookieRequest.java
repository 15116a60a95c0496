/*
 * Sends the stored password to the server to restore a login session and reads back the login and
 * user ids. dealReturnJson fills loginId and userId only on success, and otherwise sets errorCode
 * to 1, whether the reply is empty, carries a nonzero code or fails to parse.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 恢复登录状态请求类
 */
public class LoginCookieRequest extends ApiRequest {

	public String loginId, userId;

	public LoginCookieRequest(Context context) {
		super(context, 100023, false);
	}

	@Override
	public void dealReturnJson(Context context, String json, final long beginTime) {
		if (StringUtil.isEmpty(json)) {
			errorCode = 1;
			Logger.error("HttpGetPwd", "json is null");
			return;
		}
		try {
			JSONObject dataJson = new JSONObject(json);
			int errorCode = dataJson.getInt("code");
			if (errorCode != 0) {
				// The local holds the server's own code; the field only ever records 1, so the
				// original value reaches only the log.
				this.errorCode = 1;				
				Logger.error("HttpGetPwd", "code : " + errorCode);
				return;
			}
			JSONObject userObj = dataJson.getJSONObject("data");
			loginId = userObj.getString("lid");
			userId = userObj.getString("uid");
			
		} catch (Exception ex) {
			this.errorCode = 1;
			Logger.warn("HttpGetPwd", "解析json异常", ex);
		}
	}

	@Override
	public String getGetUrl(Context context) {
		String pwd = StringUtil.getPassword();
		return super.getGetUrl(context) + "/wenda/m/base!cookie.action?" + "passwd=" + pwd;
	}

}
