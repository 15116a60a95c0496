/*
 * Handles the results of the Tencent QQ login UI. Cancel and error both end the activity through
 * toast tasks posted to the UI thread. A completed result is parsed as JSON; on success it stores
 * the openid as the login key and sends either a bind command or a login command through the
 * activity. A null result, a parse failure or an invalid session ends in the failure toast.
 */
package unnamed;

import com.galvalio.android.activity.TencentLoginActivity;
import com.galvalio.android.activity.TencentLoginActivity.TencentInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginListener implements IUiListener {

    final TencentLoginActivity activity;

    public QqLoginListener(TencentLoginActivity activity) {

        this.activity = activity;

    }

    private void notifyLoginFailed() {

        activity.runOnUiThread(new QqLoginFailedToast(this));

    }

    @Override
    public void onCancel() {

        activity.runOnUiThread(new QqLoginCancelToast(this));

    }

    @Override
    public void onComplete(Object result) {

        JSONObject response = (JSONObject) result;
        if (response == null) {

            notifyLoginFailed();
            return;

        }

        Logger.error(activity.tag, "QQ登录完成");

        try {

            // Only ret 0 is acted on; any other value leaves the activity as it is, with no toast.
            if (response.getInt("ret") == 0) {

                String accessToken = response.getString("access_token");
                String expires = response.getString("expires_in");
                TencentLoginActivity.setLoginKey(activity, response.getString("openid"));
                // expires_in is in seconds, so "7200" gives the current time plus 7,200,000 ms. A
                // non-numeric value throws and is caught below as a failure.
                long expiresTime = System.currentTimeMillis() + Long.parseLong(expires) * 1000l;

                // In bind mode the token goes to the account through WeiboBind, and the progress
                // dialog has no cancel listener.
                if (TencentLoginActivity.isBind(activity)) {

                    activity.showProgressDialog(activity, "请稍等", null);

                    WeiboBind bind = new WeiboBind(activity.getApplicationContext(), null, false);
                    bind.token = accessToken;
                    bind.expireTime = expiresTime;
                    bind.weiboUid = TencentLoginActivity.getLoginKey(activity);
                    activity.sendMessage(bind);

                } else {

                    // A fresh TencentInfo replaces any earlier one before its fields are filled.
                    TencentLoginActivity.setTencentInfo(activity, new TencentInfo());
                    TencentLoginActivity.getTencentInfo(activity).accessToken = accessToken;
                    TencentLoginActivity.getTencentInfo(activity).expiresTime = expiresTime;
                    TencentLoginActivity.getTencentInfo(activity).openId = TencentLoginActivity.getLoginKey(activity);
                    TencentLoginActivity.getTencentInfo(activity).expires_in = expires;

                    if (TencentLoginActivity.getTencent(activity).isSessionValid()) {

                        activity.showProgressDialog(activity, "正在登录，请稍等", new QqLoginCancelListener(this));
                        QqLogin login = new QqLogin(activity.getApplicationContext(), accessToken, expiresTime, TencentLoginActivity.getLoginKey(activity));
                        activity.sendMessage(login);

                    } else {

                        notifyLoginFailed();

                    }

                }

            }

        } catch (Exception e) {

            Logger.warn(activity.tag, "解析腾讯返回json异常", e);
            notifyLoginFailed();

        }

    }

    @Override
    public void onError(UiError error) {

        notifyLoginFailed();

    }

}
