/*
 * Click handler for the invite/share screen. It sends the user to Sina Weibo, WeChat Moments or
 * Qzone sharing. The WeChat and Qzone work is delegated to static methods on the activity. Weibo
 * is handled here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareDZQActivity;
import com.galvalio.android.activity.SinaShareActivity;

public class ShareDZQClickListener implements View.OnClickListener {
	private ShareDZQActivity activity;

	public ShareDZQClickListener(ShareDZQActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share_sina:// 分享到新浪微博
			// Weibo sharing needs the Weibo client to be both installed and supporting the API;
			// otherwise a short toast (duration 0 is `Toast.LENGTH_SHORT`) asks the user to
			// install the latest client.
			if (ShareDZQActivity.getWeiboApi(activity).isWeiboAppInstalled()
					&& ShareDZQActivity.getWeiboApi(activity)
							.isWeiboAppSupportAPI()) {
				activity.startActivity(new Intent(activity, SinaShareActivity.class).putExtra("flag", 1));
				// After opening the share screen with flag 1, an invite log is sent with code 0,
				// an empty string and the tag built from `iwb`.
				activity.sendMessage(new InviteLogRequest(activity
						.getApplicationContext(), 0, "", activity.buildTag("iwb")));
			} else {
				Toast.makeText(activity.getApplicationContext(), "请先安装最新的新浪微博客户端", 0).show();
			}
			break;
		case R.id.iv_share_wxpyq:// 分享到微信朋友圈
			ShareDZQActivity.doShareToWeChat(activity);

			break;
		case R.id.iv_share_qqzone:
			ShareDZQActivity.doShareToQzone(activity);
			break;
		}
	}
}
