/*
 * Logs the user out in a fixed order. It optionally backs up the database, then clears the
 * session, local data, tokens, every table, notifications and the badge. When `clearPush` is set,
 * it writes the given push tag and alias back. It then marks the user logged out and finishes both
 * this activity and the main activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.galvalio.android.DZQApplication;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.activity.SettingsActivity;

public final class LogoutTask implements Runnable {

	final boolean clearPush;
	final BaseActivity activity;
	final Dialog progressDialog;
	final String tagValue, aliasValue;
	public LogoutTask(boolean clearPush, BaseActivity activity, Dialog progressDialog,
			String tagValue, String aliasValue) {
		this.clearPush = clearPush;
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.tagValue = tagValue;
		this.aliasValue = aliasValue;
	}

	@Override
	public void run() {
		
		// The backup has to come before `DbUtil.clearAllTables` below, or the tables would already
		// be empty when they are copied.
		if (clearPush) {
			SettingsActivity.backupDatabase(activity.getApplicationContext());
		}
		
		((DZQApplication) activity.getApplication()).clearSession();
		
		progressDialog.dismiss();
		// clear local data
		LocalDataCleaner.clearLocalData(activity.getApplicationContext());

		OAuthPrefs.clearTokens(activity.getApplicationContext());

		// 清空数据库
		DbUtil.clearAllTables(activity.getApplicationContext());
		
		NotificationHelper.clearNotifications(activity.getApplicationContext());
		NotificationHelper.clearBadge (activity. getApplicationContext());
		
		// Both conditions must hold. With `clearPush` false, or an empty value, this task leaves
		// the stored push tag or alias untouched.
		if (!StringUtil.isEmpty(tagValue) && clearPush)
			UserPrefs.setPushTag(activity.getApplicationContext(), tagValue);
		if (!StringUtil.isEmpty(aliasValue) && clearPush)
			UserPrefs.setPushAlias(activity.getApplicationContext(), aliasValue);
	
		UserPrefs.setLoggedIn(activity.getApplicationContext(), false);
		
		if (activity != null)
			activity.finishWithoutAnimation();

		// 关闭主界面
		Activity mainActivity = ((DZQApplication) activity.getApplication())
				.getMainActivity();
		if (mainActivity != null) {
			mainActivity.finish();
		}
	}
}
