/*
 * Routes clicks on settings rows by view id. Account safety and About open their own screens, and
 * four rows open SettingsCommonActivity, each with its own "mode" extra. The version row starts an
 * update check, and the logout button asks for confirmation; other ids do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.AboutActivity;
import com.galvalio.android.activity.AccountSafeActivity;
import com.galvalio.android.activity.SettingsActivity;
import com.galvalio.android.activity.SettingsCommonActivity;

public class SettingsItemClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	public SettingsItemClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_go_account_safe:
			Intent intent = new Intent(activity, AccountSafeActivity.class);
			activity.startActivity(intent);
			break;
		// Each row passes a different mode value: no disturb 3, message notification 1, voice 2,
		// private 4.
		case R.id.setting_go_no_disturb:
			activity.startActivity(new Intent(activity, SettingsCommonActivity.class).putExtra("mode", 3));
			break;
		case R.id.setting_go_msg_notification:
			activity.startActivity(new Intent(activity, SettingsCommonActivity.class).putExtra("mode", 1));
			break;
		case R.id.setting_go_voice:
			activity.startActivity(new Intent(activity, SettingsCommonActivity.class).putExtra("mode", 2));
			break;
		case R.id.setting_go_private:
			activity.startActivity(new Intent(activity, SettingsCommonActivity.class).putExtra("mode", 4));
			break;
		case R.id.setting_check_new_version:
			// The progress dialog opens before the request is sent and has no cancel listener.
			activity.showProgressDialog(activity, "正在检测新版本，新稍等..", null);
			CheckNewVersion request = new CheckNewVersion(activity.getApplicationContext(), 2.2f);
			request.checked = true;
			activity.sendMessage(request);
			break;
		case R.id.setting_about:
			activity.startActivity(new Intent(activity, AboutActivity.class));
			break;
		case R.id.bt_logout:
			// Logout waits for the user to confirm this message.
			SettingsActivity.showLogoutMessage(activity, "退出登录将接收不了任何消息，确定退出登录？");
			break;
		default:
			break;
		}
	}
}
