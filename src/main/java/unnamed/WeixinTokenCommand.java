/*
 * Exchanges a WeChat authorization code for an access token by calling the WeChat OAuth endpoint
 * directly, then exposes the token, its expiry and the openid as fields.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class WeixinTokenCommand extends ApiRequest {

    public String accessToken;
    public long expireTime;
    public String openId;
    private String code;

    public WeixinTokenCommand(Context context, String code) {
        super(context, 100134, false);
        this.code = code;
    }

    @Override
    public void dealReturnJson(Context context, String result, long taskId) {
        try {
            JSONObject json = new JSONObject(result);
            accessToken = json.getString("access_token");
            // expires_in is relative, so it is added to the current time in seconds. For example,
            // 7200 at time 1000 gives 8200.
            expireTime = json.getLong("expires_in") + System.currentTimeMillis() / 1000;
            openId = json.getString("openid");
            // errorCode is set to 0 only after all three fields parse; a failure is only logged.
            errorCode = 0;
        } catch (Exception e) {
            AppLog.warn("GetWXToken", "weixin json parse error !", e);
        }
    }

    @Override
    public String getGetUrl(Context context) {
        return String.format("https://api.weixin.qq.com/sns/oauth2/access_token?" +
                        "appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WX_APP_ID",
                "YOUR_WX_APP_SECRET",
                code);
    }
}
