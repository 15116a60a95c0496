/*
 * Handles the share panel buttons. Each share target sets IMService.lastErrorCode to its own
 * value, then passes the title and url to a GroupImpressionDetail share helper or opens a screen,
 * and copy puts the url on the clipboard. Every click, including an unknown id, ends by dismissing
 * the popup.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.GroupImpressionDetail;
import com.galvalio.android.activity.InviteFriendsListActivity;
import com.galvalio.android.activity.SinaShareActivity;
import com.galvalio.android.service.IMService;

/**
 * 处理自定义分享面板的点击事件
 * 
 */
public class SharePanelClickListener implements View.OnClickListener {
	final GroupImpressionDetail activity;
	
	final Context context;
	final String title;
	final String url;
	final PopupWindow popupWindow;

	public SharePanelClickListener(GroupImpressionDetail groupImpressionDetail, Context context, String title, String url, PopupWindow popupwindow) {
		activity = groupImpressionDetail;
	
		
		this.context = context;
		this.title = title;
		this.url = url;
		popupWindow = popupwindow;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pengyou_f:
			// The values set per branch are 3, 2, 5, 4 and 0; the invite and copy branches leave
			// the code unchanged.
			IMService.lastErrorCode = 3;
			// The two buttons differ only in the boolean, true here and false on the next one; the
			// description passed is an empty string.
			GroupImpressionDetail.shareToWeChat(context, true, GroupImpressionDetail.getWxApi(activity), title, "", url);
			break;
		case R.id.weixin_f:
			IMService.lastErrorCode = 2;
			GroupImpressionDetail.shareToWeChat(context, false, GroupImpressionDetail.getWxApi(activity), title, "", url);
			break;
		case R.id.dianziq_f:
			activity.startActivity(new Intent(activity, InviteFriendsListActivity.class).putExtra("type", 2));
			break;
		case R.id.qq_f:
			
			// 分享到QQ
			IMService.lastErrorCode = 5;
			// context is cast to Activity, so a non-Activity context throws ClassCastException
			// before any share.
			GroupImpressionDetail.shareToTencent((Activity)context, false, GroupImpressionDetail.getTencent(activity), title, "", url);
			break;
		case R.id.qq_zone:
			// 分享到QQ空间
			IMService.lastErrorCode = 4;
			GroupImpressionDetail.shareToTencent((Activity)context, true, GroupImpressionDetail.getTencent(activity), title, "", url);
			break;
		case R.id.sina_f:
			// 分享到新浪微博
			IMService.lastErrorCode = 0;
			// Opens SinaShareActivity with flag 2, the title, an empty image and the url, started
			// from context rather than activity.
			Intent intent = new Intent(context, SinaShareActivity.class);
			intent.putExtra("flag", 2);
			intent.putExtra("sTitle", title);
			intent.putExtra("sImg", "");
			intent.putExtra("url", url);
			context.startActivity(intent);
			break;
		case R.id.CopyUrl: 
			try {
				int currentVersion = android.os.Build.VERSION.SDK_INT;
				// Below API 12 the older android.text.ClipboardManager is used, and from 12 on the
				// ClipData-based manager.
				if (Integer.valueOf(currentVersion) < 12) {//API版本在12以前
					ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(url); 
					if (cmb.hasText())
						cmb.getText();					
				} else {
					android.content.ClipboardManager cmb = (android.content.ClipboardManager)activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData
							.newPlainText(null, url);
					cmb.setPrimaryClip(clip);
					if (cmb.hasPrimaryClip()){
						ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
                           item.getText();
					}
				}
				
				// The success toast follows either path. Any exception in the clipboard code is
				// printed and gives the failure toast.
				activity.showToast("已复制到系统剪切板");
			} catch (Exception e) {
				e.printStackTrace();
				activity.showToast("复制失败");
			}
			break;

		default:
			;
		}
		// Dismissing after the switch closes the panel for every branch, and any attached dismiss
		// listener such as WindowAlphaResetListener then runs.
		popupWindow.dismiss();
	}
}
