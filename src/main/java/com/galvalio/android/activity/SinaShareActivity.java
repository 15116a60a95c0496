/*
 * Shares text, an optional link and an image to the Weibo client through the Weibo share SDK,
 * choosing one of four message layouts by the "flag" extra. onCreate reads the extras, checks that
 * the Weibo app is installed and supports the API, and registers the app. It then shows a wait
 * dialog for one second before sending. For flags 2 and 5 it adds a tracking parameter to the URL
 * and fits the title within 140 characters. The client's reply comes back through onNewIntent, or
 * through onCreate after recreation. onResponse turns it into a toast and closes the activity,
 * broadcasting within this package on success.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;

public class SinaShareActivity extends BaseActivity implements IWeiboHandler.Response {
	/**
	 * This default recommendation text is sent by flag 1, and by flag 3 when its own text is
	 * empty.
	 */
	private static final String CONTENT = "推荐给大家一个不错的App:示例应用,这是一个电子行业人士的社交平台,在这里可以与很多同行分享交流、扩展人脉、寻找机会,我已经在用了.下载地址 ";
	private IWeiboShareAPI iWeiboApi;
	/**
	 * The flag is read from the intent and defaults to -1; values other than 1 to 5 send nothing.
	 */
	int flag;
	String sTitle;
	String shareUrl;

	@Override
	protected void onCreate(Bundle arg0) {
		TAG = "SinaShareActivity";
		super.onCreate(arg0);
		flag = getIntent().getIntExtra("flag", -1);
		shareUrl = getIntent().getStringExtra("url");
		sTitle = getIntent().getStringExtra("sTitle");
		final String sImg = getIntent().getStringExtra("sImg");
		final String weiboContent = getIntent().getStringExtra("weiboContent");
		LogUtil.e(TAG, "flag " + flag);
		iWeiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// Sharing needs an installed Weibo client that supports the API; otherwise the user is
		// told to install the latest client and the screen closes.
		if (iWeiboApi.isWeiboAppInstalled() && iWeiboApi.isWeiboAppSupportAPI()) {
			boolean b = iWeiboApi.registerApp();
			if (b) {
				showWaitDialog(SinaShareActivity.this, "请稍等..", null);
				// The send waits 1000 ms behind a wait dialog after registerApp succeeds, then
				// dismisses it and dispatches on flag.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissWaitDialog();
						switch (flag) {
						case 1:
							sendToSinaClient(null);
							break;
						case 3:
							sendToSinaClient(weiboContent);
							break;
						case 2:
							LogUtil.v(TAG, "sTitle : " + sTitle);
							LogUtil.v(TAG, "url : " + shareUrl);
							// Flag 2 needs both title and URL; if either is missing, an error
							// toast is shown and the screen closes.
							if (sTitle == null || shareUrl == null) {
								Toast.makeText(getApplicationContext(),
										"错误2！", Toast.LENGTH_SHORT).show();
								LogUtil.e(TAG, "sTitle or url is null.");
								finish();
							} else {
								// A URL already containing "urf" is left alone. Otherwise the
								// getURF value is joined with "&" if a query exists or with "?" if
								// not.
								if (!shareUrl.contains("urf")) {
									if (shareUrl.contains("?")) {
										shareUrl += "&"
												+ BaseActivity
														.getURF(
																getApplicationContext(),
																"swb");
									} else {
										shareUrl += "?"
												+ BaseActivity
														.getURF(
																getApplicationContext(),
																"swb");
									}
								}
								// The 15-character suffix plus title and URL must fit in 140. With
								// a 100-character URL and a 30-character title, 30+100+15 = 145 >
								// 140, so the title is shortened.
								if ((sTitle
										+ shareUrl
										+ "　...(分享自@示例应用)　")
										.length() > 140) {
									if ((shareUrl
											+ "　...(分享自@示例应用)　")
											.length() > 140) {
										// When the URL and suffix alone exceed 140, no title could
										// fit, so the share is abandoned.
										LogUtil.e(TAG, "url is too long");
										Toast.makeText(
												getApplicationContext(),
												"错误1！", Toast.LENGTH_SHORT)
												.show();
										finish();
										break;
									} else {
										int weiboLen = 140 - (shareUrl
												+ "　...(分享自@示例应用)　").length();
										// weiboLen = 140-(100+15) = 25, so the first 24 title
										// characters are kept. The outer check guarantees the
										// title is longer than weiboLen, so substring stays in
										// range.
										sTitle = sTitle.substring(0,
												Math.max(weiboLen - 1, 0))
												+ "　...(分享自@示例应用)　";
									}

								} else {
									// When everything fits, a shorter suffix without the ellipsis
									// is appended and the title is kept whole.
									sTitle += "　(分享自@示例应用)　";
								}

								// The URL is passed separately and goes into the webpage object;
								// the title alone becomes the text.
								sendToSina(shareUrl, sTitle, sImg);
							}
							break;
						case 4:
							// Flag 4 sends the content unchanged, with no URL rewriting or length
							// limit.
							sendSinaWeibo(shareUrl, weiboContent, sImg);
							break;
						case 5:
							// Flag 5 repeats flag 2's checks, URL rewriting and 140-character
							// fitting.
							if (sTitle == null || shareUrl == null) {
								Toast.makeText(getApplicationContext(),
										"错误2！", Toast.LENGTH_SHORT).show();
								LogUtil.e(TAG, "sTitle or url is null.");
								finish();
							} else {
								if (!shareUrl.contains("urf")) {
									if (shareUrl.contains("?")) {
										shareUrl += "&"
												+ BaseActivity
														.getURF(
																getApplicationContext(),
																"swb");
									} else {
										shareUrl += "?"
												+ BaseActivity
														.getURF(
																getApplicationContext(),
																"swb");
									}
								}
								if ((sTitle
										+ shareUrl
										+ "　...(分享自@示例应用)　")
										.length() > 140) {
									if ((shareUrl
											+ "　...(分享自@示例应用)　")
											.length() > 140) {
										LogUtil.e(TAG, "url is too long");
										Toast.makeText(
												getApplicationContext(),
												"错误1！", Toast.LENGTH_SHORT)
												.show();
										finish();
										break;
									} else {
										int weiboLen = 140 - (shareUrl
												+ "　...(分享自@示例应用)　").length();
										sTitle = sTitle.substring(0,
												Math.max(weiboLen - 1, 0))
												+ "　...(分享自@示例应用)　";
									}

								} else {
									sTitle += "　(分享自@示例应用)　";
								}

								sendToSina(shareUrl, sTitle, sImg);
							}
							break;
						default:
							break;
						}

					}
				}, 1000);
			} else {
				Toast.makeText(getApplicationContext(), "请先安装最新版本新浪客户端",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			// The extras are left unread; the activity finishes and the install hint is shown.
			finish();
			Toast.makeText(getApplicationContext(), "请先安装最新版本新浪客户端",
					Toast.LENGTH_SHORT).show();
		}

		if (arg0 != null) {
			// A non-null saved state means the activity was recreated, so the launching intent is
			// passed to the SDK in case it holds a reply.
			iWeiboApi.handleWeiboResponse(getIntent(), this);
		}
	}

	/**
	 * Flag 4's message uses the content both as the text and as the webpage title. The webpage
	 * object is added only for a non-empty URL.
	 */
	final void sendSinaWeibo(String shareUrl, String weiboContent, String sImg) {
		TextObject textObject = new TextObject();
		textObject.text = weiboContent;
		textObject.identify = Utility.generateGUID();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		if (!CommonUtil.isEmpty(shareUrl)) {
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.actionUrl = shareUrl;
			mediaObject.description = "";
			mediaObject.defaultText = "";
			mediaObject.title = weiboContent;
			mediaObject.identify = Utility.generateGUID();
			mediaObject.setThumbImage(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher));
			weiboMessage.mediaObject = mediaObject;
		}
		ImageObject mImageObject = new ImageObject();
		mImageObject.identify = Utility.generateGUID();
		Bitmap bitmap = null;
		// A non-empty small-image file is shared by path; otherwise the launcher icon is attached
		// as a bitmap.
		if (!CommonUtil.isEmpty(sImg)) {
			File smallImageFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
					sImg);
			if (smallImageFile.exists() && smallImageFile.length() > 0) {
				mImageObject.imagePath = smallImageFile.getAbsolutePath();
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				mImageObject.setImageObject(bitmap);
			}
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			mImageObject.setImageObject(bitmap);
		}
		weiboMessage.imageObject = mImageObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds labels the request as its transaction.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		iWeiboApi.sendRequest(this, request);
	}

	/**
	 * The text is the already fitted title, and the webpage object is added only for a non-empty
	 * URL. The image is a local small image if one exists, else a fallback bitmap.
	 */
	final void sendToSina(String shareUrl, String sTitle, String sImg) {
		Bitmap bitmap = null;
		TextObject textObject = new TextObject();
		textObject.text = sTitle;
		textObject.identify = Utility.generateGUID();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		if (!CommonUtil.isEmpty(shareUrl)) {
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.actionUrl = shareUrl;
			mediaObject.description = "";
			mediaObject.defaultText = "";
			mediaObject.title = "";
			mediaObject.identify = Utility.generateGUID();
			// 无本地图片时作为分享图片
			if (flag == 2) {
				// The fallback image is share_icon for flag 2 and the launcher icon otherwise. It
				// is decoded only when a URL is present, so with no URL and no local image,
				// setImageObject gets null.
				bitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.share_icon);
			} else {
				bitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.ic_launcher);
			}
			// The webpage thumbnail is always the launcher icon, whichever fallback image was
			// picked above.
			mediaObject.setThumbImage(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher));
			weiboMessage.mediaObject = mediaObject;
		}
		ImageObject mImageObject = new ImageObject();
		if (!CommonUtil.isEmpty(sImg)) {
			File smallImageFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER,
					sImg);
			if (smallImageFile.exists() && smallImageFile.length() > 0) {
				// The path is built from the folder, the separator and the name, the same location
				// the existence check tested.
				mImageObject.imagePath = DZQConstant.PATH_SMALL_IMAGE_FOLDER
						+ File.separator + sImg;
			} else {
				mImageObject.setImageObject(bitmap);
			}
		} else {
			mImageObject.setImageObject(bitmap);
		}
		weiboMessage.imageObject = mImageObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		iWeiboApi.sendRequest(this, request);
	}

	/**
	 * 分享到微博客户端
	 * 
	 * @param weiboTxt 微博内容, 为空时使用默认推荐内容
	 */
	final void sendToSinaClient(String weiboTxt) {
		TextObject textObject = new TextObject();
		if (!CommonUtil.isEmpty(weiboTxt)) {
			textObject.text = weiboTxt;
		} else {
			// The default text ends with the app download link, plus the getURF value for "swb".
			textObject.text = CONTENT
					+ "http://www.app.example/wenda/mobile_app.jsp?auto=false&"
					+ getURF(getApplicationContext(), "swb");
		}
		textObject.identify = Utility.generateGUID();

		ImageObject mImageObject = new ImageObject();
		mImageObject.identify = Utility.generateGUID();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		mImageObject.setImageObject(bitmap);

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		weiboMessage.imageObject = mImageObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		iWeiboApi.sendRequest(this, request);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replies from the Weibo client arrive as a new intent; the SDK parses them and calls
		// onResponse.
		iWeiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Each reply code closes the activity. Code 0 is success, 1 is cancelled and 2 is failure,
		// each with its own toast.
		switch (baseResponse.errCode) {
		case 0:
			Intent intent = new Intent("action_forward");
			// Limiting the "action_forward" broadcast to this package keeps the success notice
			// inside the app.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			Toast.makeText(getApplicationContext(), "微博发送成功",
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 1:
			Toast.makeText(getApplicationContext(), "取消发送微博",
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 2:
			Toast.makeText(getApplicationContext(), "发送微博失败，请重试",
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			// Codes other than 0 to 2 close the screen silently.
			finish();
			break;
		}
	}
}
