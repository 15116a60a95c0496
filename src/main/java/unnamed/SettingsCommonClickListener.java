/*
 * Click handler for the common settings screen. Each recognised view id flips one boolean in
 * `UserPrefs` and mirrors the new value in that row's checkbox, read through static accessors on
 * the activity. A few rows also update tip text or visibility. The stored preference is the source
 * of truth: the checkbox is set from the branch taken, not read back. Ids not listed fall through
 * and do nothing.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.DZQApplication;
import com.galvalio.android.R;
import com.galvalio.android.activity.SettingsCommonActivity;

public class SettingsCommonClickListener implements View.OnClickListener {

	private SettingsCommonActivity activity;

	public SettingsCommonClickListener(SettingsCommonActivity activity) {

		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {

		// Turning new-message notification off hides the voice and vibrate rows and the voice
		// tips, since those options only matter while notification is on; turning it on shows them
		// again.
		case R.id.new_msg_notify:
			if (UserPrefs.isNewMsgNotify(activity.getApplicationContext())) {
				UserPrefs.setNewMsgNotify(activity.getApplicationContext(),
						false);
				SettingsCommonActivity.getCbNewMsgNotify(activity)
						.setChecked(false);

				// The tip text states whether new messages and notices will be shown in the
				// notification bar.
				SettingsCommonActivity.getNotifyTips(activity).setText(
						"有新私信及通知将不会提醒您");

				activity.findViewById(R.id.voice_notify).setVisibility(View.GONE);
				activity.findViewById(R.id.vibrate_notify).setVisibility(View.GONE);
				
				SettingsCommonActivity.getVoiceTips(activity).setVisibility(View.GONE);
			} else {
				UserPrefs.setNewMsgNotify(activity.getApplicationContext(),
						true);
				SettingsCommonActivity.getCbNewMsgNotify(activity).setChecked(
						true);
				SettingsCommonActivity.getNotifyTips(activity).setText(
						"有新私信及通知将会在手机通知栏提醒您");
				
				activity.findViewById(R.id.voice_notify).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.vibrate_notify).setVisibility(View.VISIBLE);
				
				SettingsCommonActivity.getVoiceTips(activity).setVisibility(View.VISIBLE);
			}
			break;

		// Voice and vibrate both end with `refreshVoiceTips`, so the tip line is rebuilt from the
		// values just saved rather than from the old ones.
		case R.id.voice_notify:
			if (UserPrefs.isVoiceNotify(activity.getApplicationContext())) {
				UserPrefs.setVoiceNotify(activity.getApplicationContext(),
						false);
				SettingsCommonActivity.getCbVoiceNotify(activity).setChecked(false);
			} else {
				UserPrefs.setVoiceNotify(activity.getApplicationContext(),
						true);
				SettingsCommonActivity.getCbVoiceNotify(activity).setChecked(true);
			}
			
			SettingsCommonActivity.refreshVoiceTips(activity);
			
			break;
			
		case R.id.vibrate_notify:
			if (UserPrefs.isVibrateNotify(activity.getApplicationContext())) {
				UserPrefs.setVibrateNotify(activity.getApplicationContext(),
						false);
				SettingsCommonActivity.getCbVibrateNotify(activity).setChecked(false);
			} else {
				UserPrefs.setVibrateNotify(activity.getApplicationContext(),
						true);
				SettingsCommonActivity.getCbVibrateNotify(activity).setChecked(true);
			}
			
			// Called after the vibrate preference is written, for the same reason as in the voice
			// case.
			SettingsCommonActivity.refreshVoiceTips(activity);
			
			break;
			
		// Plain toggles: no-disturb, night no-disturb and notification notify only change their
		// preference and checkbox, with no other UI effect.
		case R.id.no_disturb:
			if (UserPrefs.isNoDisturbEnabled(activity.getApplicationContext())) {
				UserPrefs.setNoDisturb(activity.getApplicationContext(), false);
				SettingsCommonActivity.getCbNoDisturb(activity).setChecked(
						false);
			} else {
				UserPrefs.setNoDisturb(activity.getApplicationContext(), true);
				SettingsCommonActivity.getCbNoDisturb(activity).setChecked(true);
			}
			break;

		case R.id.night_no_disturb:
			if (UserPrefs.isNightNoDisturb(activity.getApplicationContext())) {
				UserPrefs.setNightNoDisturb(activity.getApplicationContext(),
						false);
				SettingsCommonActivity.getCbNightNoDisturb(activity).setChecked(
						false);
			} else {
				UserPrefs.setNightNoDisturb(activity.getApplicationContext(),
						true);
				SettingsCommonActivity.getCbNightNoDisturb(activity).setChecked(
						true);
			}
			break;

		case R.id.notification_notify:
			
			if (UserPrefs.isNotificationNotify(activity
					.getApplicationContext())) {
				UserPrefs.setNotificationNotify(
						activity.getApplicationContext(), false);
				SettingsCommonActivity.getCbNotificationNotify(activity)
						.setChecked(false);
			} else {
				UserPrefs.setNotificationNotify(
						activity.getApplicationContext(), true);
				SettingsCommonActivity.getCbNotificationNotify(activity)
						.setChecked(true);
			}
			break;

		case R.id.show_loc:
			
			// Showing location also sets the tip telling whether nearby people can see the user.
			if (UserPrefs.isLocationShown(activity.getApplicationContext())) {
				UserPrefs.setLocationShown(activity.getApplicationContext(),
						false);
				SettingsCommonActivity.getCbShowLoc(activity).setChecked(false);
				SettingsCommonActivity.getLocTips(activity).setText("您附近的人不能看到你");
			} else {
				UserPrefs.setLocationShown(activity.getApplicationContext(),
						true);
				SettingsCommonActivity.getCbShowLoc(activity).setChecked(true);
				SettingsCommonActivity.getLocTips(activity).setText("您附近的人可以看到你");
			}
			((DZQApplication) activity.getApplication()).setLocationInfo(null);
			break;
		}
	}

}
