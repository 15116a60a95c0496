/*
 * Lets the user recommend the app through Sina Weibo, WeChat Moments or QQ Zone, then reports the
 * share to the bound service with an HttpInviteReportCMD. onCreate creates the three platform
 * clients and restores a saved QQ access token. The click listener routes each button to its
 * platform. WeChat and QQ messages share the same title, summary and base URL, with text from
 * getURF appended to the link.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.procotol.HttpInviteReportCMD;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.LogUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareDZQActivity extends BaseActivity {
	/**
	 * Ends with "&" so the text from getURF can be appended directly after it.
	 */
	public static final String URL = "http://www.share-app.example/wenda/mobile_app.jsp?auto=false&";
	private IWXAPI weixinApi;
	private Tencent qqApi;
	IWeiboShareAPI iWeiboApi;

	/**
	 * Transaction id is the type followed by the current time in milliseconds, e.g. "webpage" plus
	 * the millisecond digits; a null type gives the digits alone.
	 */
	public static String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	private static final String TITLE = "推荐一个好玩的APP：电子圈！";

	private static final String CONTENT = "推荐给大家一个不错的App:电子圈,这是一个电子行业人士的社交平台,"
			+ "在这里可以与很多同行分享交流、扩展人脉、寻找机会,我已经在用了.下载地址 ";

	/**
	 * QQ Zone share bundle: req_type 1, title, summary, a target link tagged via getURF, and one
	 * logo image URL wrapped in a list.
	 */
	private Bundle getParams_2() {
		final Bundle params = new Bundle();
		params.putString("appName", "电子圈");
		params.putInt("req_type", 1);
		params.putString("title", TITLE);// 标题
		params.putString("summary", CONTENT);// 摘要
		params.putString("targetUrl", URL + getURF(ShareDZQActivity.this, "sqqs"));// 内容地址
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://img.share-app.example/img/app_logo.jpg");
		params.putStringArrayList("imageUrl", imageUrls);
		return params;
	}

	/**
	 * Works only when WeChat is installed. The thumbnail is attached only if the drawable decodes
	 * to a non-null bitmap.
	 */
	final void shareToPengYouQ() {
		if (weixinApi.isWXAppInstalled()) {

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = URL + getURF(ShareDZQActivity.this, "swxq");
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = TITLE;
			msg.description = CONTENT;
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.weixin_logo);
			if (thumb != null) {
				msg.setThumbImage(thumb);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// minimum WeChat API level that supports sharing to the timeline
			if (weixinApi.getWXAppSupportAPI() >= 553779201) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				weixinApi.sendReq(req);
			} else {
				Toast.makeText(
						getApplicationContext(),
						"微信客户端版本太旧，请先升级微信到最新版本",
						Toast.LENGTH_LONG).show();
			}
			// Invite report of type 3, with its own getURF code.
			sendMsgToService(new HttpInviteReportCMD(
					getApplicationContext(), 3, "", getURF("iwxq")));
		} else {
			Toast.makeText(getApplicationContext(),
					"请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the bundle from getParams_2. The type 4 invite report is sent only from onComplete,
	 * while errors and cancellation are only logged.
	 */
	final void shareToQQZone() {
		qqApi.shareToQzone(ShareDZQActivity.this, getParams_2(),
				new IUiListener() {

					@Override
					public void onError(UiError error) {
						LogUtil.e(TAG, error.errorMessage);
					}

					@Override
					public void onComplete(Object response) {
						LogUtil.i(TAG, "onComplete()");
						sendMsgToService(new HttpInviteReportCMD(
								getApplicationContext(), 4, "", getURF("iqqs")));
					}

					@Override
					public void onCancel() {
						LogUtil.i(TAG, "onCancel()");
					}
				});
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_share_to_weibo:
				// weibo
				if(iWeiboApi.isWeiboAppInstalled() && iWeiboApi.isWeiboAppSupportAPI()){
					// Proceeds only when the Weibo client is installed and supports the API.
					// SinaShareActivity does the posting with flag 1, and a type 0 report is sent
					// when it is launched.
					startActivity(new Intent(ShareDZQActivity.this,SinaShareActivity.class).putExtra("flag", 1));
					sendMsgToService(new HttpInviteReportCMD(
							getApplicationContext(), 0, "", getURF("iwb")));
				} else {
					Toast.makeText(getApplicationContext(), "请先安装最新的新浪微博客户端", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_share_to_pyq:
				// pengyouquan
				shareToPengYouQ();
				break;
			case R.id.btn_share_to_qq:
				//qqkongjian
				shareToQQZone();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so TAG is assigned while the base class's onCreate runs.
		TAG = "ShareDZQActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sharedzq);
		startBindService();
		setTitle("推荐电子圈");
		setTopLeftImageButtonBackAction();
		findViewById(R.id.btn_share_to_weibo).setOnClickListener(
				mOnClickListener);
		findViewById(R.id.btn_share_to_pyq).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_share_to_qq).setOnClickListener(mOnClickListener);

		// 微信
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");

		// QQ
		qqApi = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());

		// The token array is read by index: 0 is the token string, 1 a Long passed to
		// setAccessToken as a string, and 2 the open id. They are applied only when entries 0 and
		// 2 are both non-null.
		Object[] tencentObj = AccessTokenKeeper
				.readTencentAccessToken(getApplicationContext());
		if (tencentObj[0] != null && tencentObj[2] != null) {
			qqApi.setAccessToken((String) tencentObj[0], String
					.valueOf((Long) tencentObj[1]));
			qqApi.setOpenId((String) tencentObj[2]);
		}

		//weibo
		iWeiboApi=WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	}

	@Override
	protected void onDestroy() {
		// Pairs with startBindService in onCreate.
		stopBindService();
		super.onDestroy();
	}
}
