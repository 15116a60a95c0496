/*
 * Shows a party's registration web page in a WebView and connects it to native code. Once the base
 * class reports loading finished, a password request is sent. On success, its encrypted uid and
 * lid are stored and written as UID and LID cookies for the server domain, and the registration
 * page is loaded for the party id taken from the intent. Each finished page load passes lid and
 * uid into the page through _setCookie, and the register button runs the page's regSubmit script.
 * The page calls back through the local_obj bridge to show dialogs, report the result and read uid
 * and lid, while onDestroy clears cookies and tears the WebView down.
 */
package com.galvalio.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.PartyBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpGetPwd;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;


/**
 * 报名Activity
 * 
 */
public class WebViewApplyJoinPartyActivity extends BaseActivity {

    WebView webView;

    /**
     * Party id from the "pid" extra, where -1 means the extra was absent.
     */
    int partyId;

    LinearLayout container;

    /**
     * Last dialog opened by the bridge's showDialog, kept so a new message can dismiss the
     * previous one.
     */
    AlertDialog dialog;

    boolean ready = true;
    
    /**
     * Encrypted uid from the password reply, null until that reply succeeds, so page scripts and
     * getUid see null before then.
     */
    String uid;
    
    String lid;
    
    @Override
    protected void onLoadFinished() {
        // The progress dialog stays up until onResult receives the reply to the request sent on
        // the next line.
        showProgressDialog(this, "加载数据中，请稍候", null);
        sendMessage(new HttpGetPwd(getApplicationContext()));
    }

    @Override
    protected void onResult(int token, BaseCmdPackage pkg, boolean success) {

        // Only the password reply is handled, and any other token falls to default and is ignored.
        switch (token) {
            case HttpGetPwd.CMD:
                
                // Dismissing before the branch closes the progress dialog from onLoadFinished on
                // both success and failure.
                dismissDialog();

                if (success) {
                    HttpGetPwd cmd = (HttpGetPwd) pkg;
                    
                    uid = cmd.encryptionUid;
                    lid = cmd.encryptionLid;

                    LogUtil.v(tag, "uid : " + uid);
                    LogUtil.v(tag, "lid : " + lid);
                    
                    // The query carries the uid and lid from DZQPrefrence, not the encrypted
                    // values just received, which reach the server as cookies and through
                    // _setCookie instead. For party 12 the query contains pid=12.
                    String url = "http://www.app-server.example/wenda/m/party-h5/reg.action?uid=" + DZQPrefrence.getMyUid(getApplicationContext())
                    + "&pid=" + partyId + "&lid=" + DZQPrefrence.getMyLid(getApplicationContext()) + "&source=android&version="
                    + 2.2F;
                    
                    LogUtil.v(tag,"load url : " + url);
                    
                    // Old cookies are removed and synced first, so the page only receives this
                    // session's UID and LID.
                    CookieSyncManager.createInstance(getApplicationContext());
                    CookieSyncManager.getInstance().startSync();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();

                    cookieManager.setAcceptCookie(true);
                    cookieManager.setCookie("http://www.app-server.example",
                            "UID=" + uid + ";domain=www.app-server.example");
                    CookieSyncManager.getInstance().sync();
                    cookieManager.setCookie("http://www.app-server.example",
                            "LID=" + lid + ";domain=www.app-server.example");
                    CookieSyncManager.getInstance().sync();
                    
                    webView.loadUrl(url);

                } else {
                    Toast.makeText(getApplicationContext(), "加载数据失败，请稍候重试", Toast.LENGTH_SHORT)
                            .show();
                    // Without the encrypted ids the page cannot register, so the activity closes
                    // after the toast.
                    finish();
                }
                break;

            default:
                break;
        }
    }

    // 获取控件实例

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A random suffix gives each instance its own log tag.
        tag = "WebViewApplyJoinPartyActivity" + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        partyId = getIntent().getIntExtra("pid", -1);
        // Returning early leaves webView null, which onDestroy checks before cleanup.
        if (partyId == -1) {
            LogUtil.e(tag, "pid = -1");
            finish();
            return;
        }

        addActivity(this);
        
        setTitleText("活动报名");
        
        initBackButton();

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_web_progress);

        container = (LinearLayout) findViewById(R.id.container);

        webView = (WebView) findViewById(R.id.web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Runs after every page finish, redirects included, and if the password reply
                    // has not arrived yet the concatenation passes the text null for both ids.
                    webView.loadUrl("javascript:_setCookie('" + lid + "','"
                            + uid + "','" + "android" + "');");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                // The bar is shown and updated while progress is below 100 and hidden once it
                // reaches 100.
                if (progress < 100) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // Page scripts reach the bridge methods below as window.local_obj.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(this),
                "local_obj");

        findViewById(R.id.bt_baoming).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submission is done by the page's own regSubmit, and its outcome comes back
                // through onSuccess or onFail.
                webView.loadUrl("javascript:regSubmit();");
            }
        });
        
        bindService();

    }

    @Override
    protected void onDestroy() {
        
        // Cookies are cleared on destroy so the UID and LID set in onResult do not persist past
        // this activity.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.createInstance(getApplicationContext()).stopSync();
        
        unbindService();
        // 未传入 pid 时页面未初始化
        if (webView != null) {
            // The view is detached and stopped before destroy so no page work continues on a
            // destroyed WebView.
            container.removeView(webView);
            setVisible(false);
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setFocusable(false);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.clearAnimation();
            webView.clearCache(true);
            webView.destroyDrawingCache();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Static nested class holding an explicit activity reference, and every bridge method reads or
     * changes that activity's fields and dialogs.
     */
    public static class InJavaScriptLocalObj {
        final WebViewApplyJoinPartyActivity activity;

        public InJavaScriptLocalObj(WebViewApplyJoinPartyActivity activity) {
            this.activity = activity;
        }

        /**
         * 在js中调用window.local_obj.showDialog("xxx")，便会触发此方法。
         */
        @JavascriptInterface
        public void showDialog(String msg) {
            // Only one bridge dialog is shown at a time, since an open one is dismissed before the
            // new one is built.
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            // 显示一个对话框，点击确定之后执行相应操作
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage(msg);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            activity.dialog = builder.create();
            activity.dialog.show();
        }

        @JavascriptInterface
        public void showWaitingDialog() {
            activity.showProgressDialog(activity, "请稍等..", null);
        }

        @JavascriptInterface
        public void closeWaitingDialog() {
            activity.dismissDialog();
        }

        @JavascriptInterface
        public void onSuccess(int status) {
            activity.dismissDialog();

            // Status 1 and 0 both count as registered. The status is saved as rel_with_me for this
            // party, ApplyParty2Activity opens with the same pid and finishAll closes the rest,
            // while any other status only shows a toast and keeps the page open.
            if (status == 1 || status == 0) {
                // 报名成功
                ContentValues values = new ContentValues();
                values.put("activity_id",
                        activity.partyId);
                values.put("rel_with_me",
                        status);
                PartyBean.updateActivity(activity.getApplicationContext(),
                        values);
                activity.startActivity(new Intent(activity,
                        ApplyParty2Activity.class).putExtra("pid", activity.partyId));
                activity.finishAll();
            } else {
                // 服务端错误
                LogUtil.e(activity.tag, "服务端错误");
                Toast.makeText(activity.getApplicationContext(), "服务端错误",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void onFail() {
            activity.dismissDialog();
            Toast.makeText(activity.getApplicationContext(), "报名失败，请重试",Toast.LENGTH_SHORT).show();
            // A failed registration also closes the activities through finishAll rather than
            // letting the user retry on this page.
            activity.finishAll();
        }

        @JavascriptInterface
        public String getUid() {
           // Returns null if the password reply has not succeeded yet.
           return activity.uid; 
        }
        
        @JavascriptInterface
        public String getLid() {
           return activity.lid; 
        }
        
    }

}
