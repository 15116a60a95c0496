package com.galvalio.android.component.common;

import android.content.Context;
import android.widget.Toast;

import com.galvalio.android.utils.LogUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.UUID;

public class WeixinLogin {
    /** The state of the last sign-in request, until a response carrying it is taken. */
    public static String sentState;

    private IWXAPI wxApi;

    private Context context;

    public WeixinLogin(Context context) {
        this.context = context;
        // The same app ID is passed to createWXAPI and registerApp, and it must be the one
        // registered with WeChat.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    public void login() {
        if (wxApi.isWXAppInstalled()) {
            LogUtil.w("WeixinLogin", "send login msg to wx.");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is a random string, kept in sentState; WeChat returns it with the auth
            // response, and WXEntryActivity accepts only a response that carries it.
            req.state = sentState = UUID.randomUUID().toString();
            wxApi.sendReq(req);
        } else {
            // The application context keeps the toast from depending on the calling activity.
            Toast.makeText(context.getApplicationContext(), "请先安装最新版微信", Toast.LENGTH_SHORT).show();
        }
    }

    public void unregister() {
        wxApi.unregisterApp();
    }

    public static class WeixinInfo implements Serializable {

        /**
         * Fixed at 1, so serialized copies stay readable while the fields remain compatible.
         */
        private static final long serialVersionUID = 1L;

        public String openId; // 微信id

        public String token; // 微信toke

        public String img; // 微信头像地址

        public long expiresTime;// token过期时间

        public String weixinName;

        public int sex;
    
    }
}
