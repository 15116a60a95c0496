/*
 * Sends a web page link with a title, summary and image to WeChat, QQ or QZone through their SDKs,
 * or hands it to SinaShareActivity. The constructor registers the WeChat API and creates the
 * Tencent instance, loading any stored QQ token; the instance methods rely on that setup. The Sina
 * path is static and needs no instance. For WeChat and QQ, images are named by file name and
 * resolved under DZQConstant.PATH_SMALL_IMAGE_FOLDER, with the app logo as fallback.
 */
package com.galvalio.android.component.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.SinaShareActivity;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.BitmapUtil;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares web pages to WeChat, QQ/QZone and Sina; each helper holds one WeChat API and one Tencent
 * instance.
 */
public class ShareToOtherApps {
    /**
     * Created and registered in the constructor; shareToWeixin checks installation and API level
     * on it before sending.
     */
    private IWXAPI wxApi;
    /**
     * Carries the stored token and open id when both exist.
     */
    private Tencent tencent;

    /**
     * Needs a Context for both SDK factories. The stored token is read only once here, so a token
     * saved later is not picked up by this instance.
     */
    public ShareToOtherApps(Context context) {
        // 分享到微信朋友圈或朋友
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 分享到QQ/QZone
        tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", context);
        // add token
        Object[] tencentToken = AccessTokenKeeper.readTencentAccessToken(context);
        // A stored token is applied only when both the access token and the open id exist; index 1
        // is passed as the expiry value.
        if (tencentToken[0] != null && tencentToken[2] != null) {
            // The casts require index 0 and index 2 to hold Strings and index 1 to hold a Long;
            // any other types throw ClassCastException.
            tencent.setAccessToken((String) tencentToken[0],
                    String.valueOf((Long) tencentToken[1]));
            tencent.setOpenId((String) tencentToken[2]);
        }
    }

    /**
     * QZone takes a list of image paths or URLs under imageUrl; QQ takes a local file under
     * imageLocalUrl or a remote URL under imageUrl. Without an image name, the app logo URL is
     * used.
     */
    private static Bundle buildShareBundle(Context context, String title,
                                           String description, String imgName, String targetUrl, boolean shareToQZone) {
        // Both layouts carry the same appName, req_type, title, summary and targetUrl keys; only
        // the image keys differ.
        Bundle bundle = new Bundle();

        if (shareToQZone) {
            bundle.putString("appName", "示例应用");
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", description);
            bundle.putString("targetUrl", targetUrl);
            ArrayList<String> imgUrls = new ArrayList<String>();
            if (!CommonUtil.isEmpty(imgName)) {
                // Only a file name is expected, and it is resolved under the small-image folder:
                // "a.jpg" becomes that folder's absolute path ending in "/a.jpg".
                imgUrls.add(new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, imgName).getAbsolutePath());
            } else {
                imgUrls.add("http://img.appsite.example/img/app_logo.jpg");
            }
            bundle.putStringArrayList("imageUrl", imgUrls);
            // Logs the first image entry, which is the only one ever added.
            LogUtil.i("ShareDetailActivity", "qzone img uri : " + imgUrls.get(0));
        } else {
            bundle.putString("appName", "示例应用");
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", description);
            bundle.putString("targetUrl", targetUrl);
            // For QQ, a named file goes under imageLocalUrl only, so imageUrl stays unset in that
            // case.
            if (!CommonUtil.isEmpty(imgName)) {
                bundle.putString("imageLocalUrl", new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, imgName).getAbsolutePath());
            } else {
                bundle.putString("imageUrl", "http://img.appsite.example/img/app_logo.jpg");
            }
            LogUtil.i("ShareDetailActivity", "qq friend img uri : " + bundle.getString("imageUrl"));
        }

        return bundle;
    }

    /**
     * Using millis gives repeated shares different strings, though two calls in the same
     * millisecond produce the same one.
     */
    private static String buildTransactionId(String type) {

        // Type followed by the current millis, e.g. "webpage" and 123456 give "webpage123456"; a
        // null type yields the millis alone.
        return ((type == null) ? String.valueOf(System.currentTimeMillis())
                : (type + System.currentTimeMillis()));
    }

    /**
     * Hands off to SinaShareActivity; imgName goes in as a bare file name, not a path.
     */
    public static void sendSinaWeibo(Activity context, String comment, String imgName, String url) {

        // Starts the activity from the caller's context. This method needs no ShareToOtherApps
        // instance and does not check that the file exists.
        Intent intent = new Intent(context, SinaShareActivity.class);
        intent.putExtra("flag", 4);
        intent.putExtra("url", url);
        intent.putExtra("sImg", imgName);
        intent.putExtra("weiboContent", comment);

        context.startActivity(intent);

    }

    public void shareToWeixin(Activity context, boolean timeline, String title,
                              String description, String imgName, String url) {

        // Without the WeChat app installed, nothing is sent and the user sees a toast.
        if (wxApi.isWXAppInstalled()) {
            // The page URL is the payload; the title and description become the card text.
            WXWebpageObject webPage = new WXWebpageObject(url);

            LogUtil.w("URL",url);
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = title;
            msg.description = description;
            Bitmap thumb = null;
            // The thumbnail falls back to the bundled logo when no name is given, or when the file
            // is missing or empty.
            if (imgName != null) {
                File imgFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
                        imgName);
                if(imgFile.exists() && imgFile.length() > 0){
                    thumb = BitmapUtil.getBitmap(imgFile.getAbsolutePath());
                } else {
                    thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_icon_for_wx);
                }
            } else {
                thumb = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.logo_icon_for_wx);
            }
            // With no decodable bitmap, the message goes out without a thumbnail.
            if (thumb != null) {
                msg.setThumbImage(thumb);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Each request gets a fresh time-based transaction string.
            req.transaction = buildTransactionId("webpage");
            req.message = msg;
            // Timeline sharing needs a WeChat client supporting API 0x21020001 or later
            if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
                // Timeline picks WXSceneTimeline; otherwise the page goes to a chat session
                // through WXSceneSession.
                if (timeline) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                wxApi.sendReq(req);
            } else {
                if (timeline) {
                    Toast.makeText(context, "微信客户端版本太旧，请先升级微信到最新版本",
                            Toast.LENGTH_LONG).show();
                } else {
                    // An older client can still share to a chat, so the session scene is set and
                    // the request is sent.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                wxApi.sendReq(req);
            }

        } else {
            Toast.makeText(context, "请先安装最新微信客户端", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Both targets share one bundle builder; the flag picks the QZone or QQ key layout and the
     * matching result listener.
     */
    public void shareToQQ(Activity context, boolean shareToQZone,
                               String title, String description, String imgName, String targetUrl) {
        // Each call builds a fresh bundle and passes a new listener holding this helper, so
        // results go to the listener that matches the chosen target.
        if (shareToQZone) {
            tencent.shareToQzone(context, buildShareBundle(context, title, description, imgName, targetUrl, shareToQZone),
                    new QzoneShareListener(ShareToOtherApps.this));
        } else {
            tencent.shareToQQ(context, buildShareBundle(context, title, description,
                    imgName, targetUrl, shareToQZone), new QqShareListener(ShareToOtherApps.this));
        }
    }
}
