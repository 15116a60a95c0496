/*
 * Confirms logout from a SettingsActivity dialog: it records a "logout" analytics event with
 * MobclickAgent, then calls SettingsActivity.logout with true for the held activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.SettingsActivity;
import com.umeng.analytics.MobclickAgent;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {
	
	final SettingsActivity activity;
	
	public LogoutConfirmListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(activity, "logout");
		SettingsActivity.logout(true, activity);
	}
}
