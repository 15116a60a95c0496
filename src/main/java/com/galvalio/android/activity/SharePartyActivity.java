/*
 * Hands a party or shared item to SinaShareActivity for posting to Sina Weibo, then finishes; it
 * finishes at once when no suitable Weibo client is present.
 */
package com.galvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galvalio.android.bean.PartyBean;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class SharePartyActivity extends BaseActivity {
	private IWeiboShareAPI iWeiboApi;
	private int pid;
	private String sTitle;
	private String sImg;
	private int sId;

	/**
	 * A positive pid replaces the intent's title and image with ones built from the stored party.
	 * The image keeps only the text before the first dot, so "abc.jpg" becomes "abc".
	 */
	private void sendToSinaClient(String url) {
		if (pid > 0) {
			PartyBean bean = PartyBean.getPartyById(getApplicationContext(),
					pid);
			sTitle = "我在@示例应用 发现了一个不错的活动【" + bean.title + "】，希望你有兴趣参加！";
			sImg = bean.img.split("\\.")[0];
		}
		// Only for a positive sid: a title over 140 characters is cut to 128 minus the link length
		// and then suffixed. A 50-character link keeps 78 characters, and a link of 128 or more
		// ends the activity instead.
		if (sId > 0 && sTitle != null && sTitle.length() > 140) {
			final int maxIntro = 128;
			if (url.length() >= maxIntro) {
				Toast.makeText(getApplicationContext(), "连接太长了", Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
			sTitle = sTitle.substring(0, maxIntro - url.length()) + "..."
					+ "(分享自@示例应用)";
		}
		Intent inte = new Intent(SharePartyActivity.this,
				SinaShareActivity.class);
		inte.putExtra("flag", 2);
		inte.putExtra("sTitle", sTitle);
		inte.putExtra("sImg", sImg);
		inte.putExtra("url", url);
		startActivity(inte);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "SharePartyActivity";
		super.onCreate(savedInstanceState);
		pid = getIntent().getIntExtra("pid", -1);
		sId = getIntent().getIntExtra("sid", 0);
		sTitle = getIntent().getStringExtra("stitle");
		sImg = getIntent().getStringExtra("simg");
		iWeiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		if (iWeiboApi.isWeiboAppInstalled() && iWeiboApi.isWeiboAppSupportAPI()) {
			iWeiboApi.registerApp();
			// A positive sid takes precedence and links to the shared item; otherwise the party
			// link is built from pid.
			String url = (sId > 0) ? "http://www.share-app.example/share/detail?qid=" + sId
					: "http://www.share-app.example/wenda/party/detail.action?pid=" + pid;

			sendToSinaClient(url);
		} else {
			Toast.makeText(getApplicationContext(), "请安装最新的新浪微博客户端",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

}
