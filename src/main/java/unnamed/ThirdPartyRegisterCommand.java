/*
 * Completes sign-up through a Weibo, QQ or WeChat account by posting the account token and profile
 * details, then stores the new session and profile locally. The provider flags are checked in the
 * order Weibo, QQ, WeChat. The first one set decides both the endpoint in getPostUrl and which
 * token and login type dealReturnJson saves. On success, the server's uid and lid become the
 * current user and a profile row is written through UserInfoBean. On failure, errorCode is set to
 * 1, and emailError reports a server-side email field error.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdPartyRegisterCommand extends ApiRequest {
    /**
     * 微博
     */
    public boolean isWeibo = false;
    /**
     * qq
     */
    public boolean isQq = false;

    public boolean isWeixin = false;

    /**
     * Holds the account id for every provider, not only Weibo. It is sent as weibouid and saved
     * together with the QQ and WeChat tokens.
     */
    public String weiboUid;
    public String token;
    public long expiresTime;
    public String name;
    public String avatarImg;
    public int gender;
    public String detail;
    public String industry;
    public int fdzq;
    public int sdzq;
    /**
     * Set only when the server returns code 2020 with a non-empty email entry under fieldErrors.
     */
    public boolean emailError = false;
    /**
     * Saved only in the Weibo branch; QQ and WeChat save token and expiresTime instead.
     */
    public Oauth2AccessToken weiboToken;

    public String weiboUserName;

    public String remark;
    public String nickname;
    public ThirdPartyRegisterCommand(Context context) {
        super(context, 100034, false);
    }

    @Override
    public void dealReturnJson(Context context, String result, long taskId) {
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (code == 0) {
                    ContentValues values = new ContentValues();
                    // The token and login type are saved before data is parsed, so a later parse
                    // failure leaves them stored while errorCode becomes 1.
                    if (isWeibo) {
                        AppConfig.setLoginType(context, "sina");
                        OAuthPrefs.saveWeiboToken(context, weiboToken);
                        values.put("weibo_id", weiboUid);
                        if (!StringUtils.isEmpty(weiboUserName)) {
                            values.put("weibo", weiboUserName);
                        } else {
                            AppLog.error("HttpAddThirdLoginUserInfo", "weiboUserName is null");
                        }
                    } else if (isQq) {
                        AppConfig.setLoginType(context, "tencent");
                        OAuthPrefs.saveTencentToken(context, token, expiresTime,
                                weiboUid);
                    } else if (isWeixin) {
                        AppConfig.setLoginType(context, "weixin");
                        OAuthPrefs.saveWxToken(context, token, expiresTime,
                                weiboUid);
                    } else {
                        // With no provider flag set, nothing is stored and the method returns
                        // early.
                        errorCode = 1;
                        AppLog.error("HttpAddThirdLoginUserInfo", "逻辑错误！ 不可预知的账号类型");
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    long uid = data.getLong("uid");
                    String lid = data.getString("lid");
                    // Each v_ field is required; a missing one throws before the session is set.
                    String v_realName = data.getString("v_realname");
                    String v_company = data.getString("v_company");
                    String v_department = data.getString("v_department");
                    String v_mobile = data.getString("v_mobile");
                    // The uid and lid from the response become the current session before the
                    // profile row is written.
                    AppConfig.setUserId(context, uid);
                    AppConfig.setLid(context, lid);
                    values.put("uid", uid);
                    values.put("gender", gender);
                    values.put("sign", detail);
                    values.put("name", name);
                    values.put("industry", industry);
                    values.put("v_realName", v_realName);
                    values.put("v_company", v_company);
                    values.put("v_department", v_department);
                    values.put("v_mobile", v_mobile);
                    // Same avatar fallback as getParams: the given image, else male.jpg or
                    // female.jpg for gender 1 or -1, else no avatar_id.
                    if (!StringUtils.isEmpty(avatarImg)) {
                        values.put("avatar_id", avatarImg);
                    } else {
                        if (gender == 1) {
                            values.put("avatar_id", "male.jpg");
                        } else if (gender == -1) {
                            values.put("avatar_id", "female.jpg");
                        }
                    }
                    UserInfoBean.saveOrUpdateUserInfo(context, values);
                } else {
                    // Example: {code:2020, fieldErrors:{email:[...]}} sets emailError. A 2020
                    // response without an email list only sets errorCode.
                    if (code == 2020) {
                        JSONObject optJSONObject = json.optJSONObject("fieldErrors");
                        if (optJSONObject != null && optJSONObject.length() > 0) {
                            JSONArray optJSONArray = optJSONObject.optJSONArray("email");
                            if (optJSONArray != null && optJSONArray.length() > 0) {
                                emailError = true;
                            }
                        }
                    }
                    errorCode = 1;
                    AppLog.error("HttpAddThirdLoginUserInfo", "第三方登录提交补充信息失败 code : " + code);
                }
            } catch (Exception e) {
                errorCode = 1;
                AppLog.warn("HttpAddThirdLoginUserInfo", "解析json异常", e);
            }
        } else {
            errorCode = 1;
            AppLog.error("HttpAddThirdLoginUserInfo", "json is null");
        }
    }

    @Override
    public ArrayList<BasicNameValuePair> getParams(Context context) {
        ArrayList<BasicNameValuePair> file = new ArrayList<BasicNameValuePair>();
        addParamsForPost(file);
        // The same fields are sent for every provider; only the endpoint tells the server which
        // one this is.
        file.add(new BasicNameValuePair("weibouid", weiboUid));
        file.add(new BasicNameValuePair("token", token));
        file.add(new BasicNameValuePair("expirestime", String
                .valueOf(expiresTime)));
        file.add((new BasicNameValuePair("name", name)));
        if (!StringUtils.isEmpty(avatarImg)) {
            file.add(new BasicNameValuePair("img", avatarImg));
        } else {
            if (gender == 1) {
                file.add(new BasicNameValuePair("img", "male.jpg"));
            } else if (gender == -1) {
                file.add(new BasicNameValuePair("img", "female.jpg"));
            }
        }
        file.add(new BasicNameValuePair("gender", String.valueOf(gender)));
        file.add(new BasicNameValuePair("detail", detail));
        file.add(new BasicNameValuePair("industry", industry));
        // fdzq and sdzq are sent only when positive, so a value of 0 or below omits the parameter.
        if (fdzq > 0)
            file.add(new BasicNameValuePair("fdzq", String.valueOf(fdzq)));
        if (sdzq > 0)
            file.add(new BasicNameValuePair("sdzq", String.valueOf(sdzq)));
        return file;
    }

    @Override
    public String getPostUrl() {
        String url = "";
        if (isWeibo) {
            url = super.getPostUrl() + "/wenda/m/weiboreg.action";
        } else if (isQq) {
            url = super.getPostUrl() + "/wenda/m/qqreg.action";
        } else if (isWeixin) {
            url = super.getPostUrl() + "/wenda/m/weixinreg.action";
        } else {
            // With no flag set, the method returns an empty string instead of a URL.
            AppLog.error("HttpAddThirdLoginUserInfo", "逻辑错误，未知的类型");
        }
        return url;
    }
}
