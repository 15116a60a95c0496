/*
 * Handles a tap on one of the share targets in a share popup. Each target first stores its own
 * code in IMService.lastErrorCode. It then shares the held title, image URL and link through the
 * matching ShareDetailActivity helper, the SinaShareActivity screen or the caller's listener. The
 * popup is dismissed after every tap.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.SinaShareActivity;
import com.galvalio.android.service.IMService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/***
 * 直接转发
 * 
 */
public final class ShareMenuClickListener implements View.OnClickListener {
	final String title;
	final String imageUrl;
	final String url;

	final View.OnClickListener listener;
	final IWXAPI wxApi;
	final Tencent tencent;
	final PopupWindow popupWindow;
	final Activity activity;

	public ShareMenuClickListener(Activity activity2, IWXAPI wxApi2, String title2, String picUrl, String url2,
			Tencent tencent2, View.OnClickListener listener2, PopupWindow popupWindow2) {
		this.activity = activity2;
		this.wxApi = wxApi2;
		this.title = title2;
		this.imageUrl = picUrl;
		this.url = url2;
		this.tencent = tencent2;
		this.listener = listener2;
		this.popupWindow = popupWindow2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share_to_dzq:
			// The code stored here depends on whether the link contains "/g/share".
			if (url.contains("/g/share"))
				IMService.lastErrorCode = 9;
			else
				IMService.lastErrorCode = 8;
			// Sharing for this target is left entirely to the optional listener; if there is none,
			// only the code is set.
			if (listener != null)
				listener.onClick(v);
			break;
		case R.id.iv_share_to_weixin:
			IMService.lastErrorCode = 3;
			// The boolean picks the variant: true for iv_share_to_weixin and false for
			// iv_share_to_weixin_f. In the QQ calls below, true means the qqzone target.
			ShareDetailActivity.shareToWeixin(activity, true, wxApi, title, imageUrl, url);
			break;
		case R.id.iv_share_to_weixin_f:
			IMService.lastErrorCode = 2;
			ShareDetailActivity.shareToWeixin(activity, false, wxApi, title, imageUrl, url);
			break;
		case R.id.iv_share_to_qq:
			IMService.lastErrorCode = 5;
			ShareDetailActivity.shareToQq(activity, false, tencent, title, imageUrl, url);
			break;
		case R.id.iv_share_to_qqzone:
			IMService.lastErrorCode = 4;
			ShareDetailActivity.shareToQq(activity, true, tencent, title, imageUrl, url);
			break;
		case R.id.iv_share_to_weibo:
			IMService.lastErrorCode = 0;
			Intent mIntent = new Intent(activity, SinaShareActivity.class);
			// These extras are read by SinaShareActivity; flag is 2 on this path.
			mIntent.putExtra("flag", 2);
			mIntent.putExtra("sTitle", title);// 要发的微博内容
			mIntent.putExtra("sImg", imageUrl);// 要发微博上传的图片
			mIntent.putExtra("url", url);
			activity.startActivity(mIntent);
			break;
		}
		// Runs for any id, including ids not matched above.
		popupWindow.dismiss();
	}
}
