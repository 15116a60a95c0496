/*
 * Shows one of four settings screens, chosen by the integer "mode" intent extra, where each row
 * toggles a boolean stored through DZQPrefrence. onCreate inflates the layout for the mode and
 * runs the matching setup methods. Those methods look up the checkboxes and tip texts, seed them
 * from the stored values and attach the shared click listener. A click flips the stored value and
 * then sets the checkbox and tip to match, so the stored preference, not the checkbox's own
 * toggle, decides what is shown. The bound service is started on create and stopped on destroy.
 */
package com.galvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvalio.android.DZQApplication;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.LogUtil;

public class SettingsCommonActivity extends BaseActivity {
	/**
	 * Screen selector from the intent: 1 notifications plus sound, 2 sound, 3 do-not-disturb, 4
	 * location visibility; 0 or absent closes the activity.
	 */
	private int mode;
	/**
	 * Only the setup methods for the current mode assign these views, so those of other screens
	 * stay null; the listener is attached only to that mode's rows.
	 */
	CheckBox cbNoDisturb;
	CheckBox cbNightNoDisturb;
	CheckBox cbShowLoc;
	CheckBox cbNewMsgNotify;
	CheckBox cbNotificationNotify;
	CheckBox cbVoiceNotify;
	CheckBox cbVibrateNotify;
	TextView privateTips;
	TextView tvShowNotificationTips;
	TextView tvVoiceTips;

	/**
	 * One listener serves every toggle row, branching on the clicked view's id. Each case reads
	 * the stored flag, writes its negation, then sets the checkbox to the new value, so the
	 * checkbox always ends equal to the stored flag.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_no_distrub:
				if (DZQPrefrence.isNoDisturbing(getApplicationContext())) {
					DZQPrefrence.setIsNoDisturbing(getApplicationContext(),
							false);
					cbNoDisturb.setChecked(false);
				} else {
					DZQPrefrence.setIsNoDisturbing(getApplicationContext(),
							true);
					cbNoDisturb.setChecked(true);
				}
				break;
			case R.id.btn_no_distrub_time_night:
				if (DZQPrefrence.isNightNoDisturb(getApplicationContext())) {
					DZQPrefrence.setIsNightNoDisturb(getApplicationContext(),
							false);
					cbNightNoDisturb.setChecked(false);
				} else {
					DZQPrefrence.setIsNightNoDisturb(getApplicationContext(),
							true);
					cbNightNoDisturb.setChecked(true);
				}
				break;
			case R.id.btn_view_remind:
				if (DZQPrefrence.isNeedMsgRemind(getApplicationContext())) {
					DZQPrefrence.setIsNeedMsgRemind(getApplicationContext(),
							false);
					cbNewMsgNotify.setChecked(false);
					tvShowNotificationTips.setText("有新私信及通知将不会提醒您");
					// Turning message reminders off hides the sound and vibration rows and their
					// tip; turning them on shows them again.
					findViewById(R.id.btn_voice_remind).setVisibility(
							View.GONE);
					findViewById(R.id.btn_vib_remind).setVisibility(View.GONE);
					tvVoiceTips.setVisibility(View.GONE);
				} else {
					DZQPrefrence.setIsNeedMsgRemind(getApplicationContext(),
							true);
					cbNewMsgNotify.setChecked(true);
					tvShowNotificationTips.setText("有新私信及通知将会在手机通知栏提醒您");
					findViewById(R.id.btn_voice_remind)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.btn_vib_remind).setVisibility(
							View.VISIBLE);
					tvVoiceTips.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_notification_remind:
				if (DZQPrefrence.isNeedNotificationRemind(getApplicationContext())) {
					DZQPrefrence.setIsNeedNotificationRemind(
							getApplicationContext(), false);
					cbNotificationNotify.setChecked(false);
				} else {
					DZQPrefrence.setIsNeedNotificationRemind(
							getApplicationContext(), true);
					cbNotificationNotify.setChecked(true);
				}
				break;

			case R.id.btn_voice_remind:
				if (DZQPrefrence.isEnableVoive(getApplicationContext())) {
					DZQPrefrence.setIsEnableVoice(getApplicationContext(),
							false);
					cbVoiceNotify.setChecked(false);
				} else {
					DZQPrefrence.setIsEnableVoice(getApplicationContext(),
							true);
					cbVoiceNotify.setChecked(true);
				}
				// The combined tip depends on both flags, so it is rebuilt after either one
				// changes.
				onVoiceSettingChange();
				break;
			case R.id.btn_vib_remind:
				if (DZQPrefrence.isEnableVib(getApplicationContext())) {
					DZQPrefrence.setIsEnableVib(getApplicationContext(), false);
					cbVibrateNotify.setChecked(false);
				} else {
					DZQPrefrence.setIsEnableVib(getApplicationContext(), true);
					cbVibrateNotify.setChecked(true);
				}
				onVoiceSettingChange();
				break;

			// Besides flipping the flag and tip, this case passes null to the application's
			// setLocListener after either branch.
			case R.id.btn_show_location:
				if (DZQPrefrence.isShowMyLoc(getApplicationContext())) {
					DZQPrefrence.setIsShowMyLoc(getApplicationContext(), false);
					cbShowLoc.setChecked(false);
					privateTips.setText("您附近的人不能看到你");
				} else {
					DZQPrefrence.setIsShowMyLoc(getApplicationContext(), true);
					cbShowLoc.setChecked(true);
					privateTips.setText("您附近的人可以看到你");
				}
				((DZQApplication)getApplication()).setLocListener(null);
				break;
			}
		}
	};

	/**
	 * Reads both flags from preferences, not from the checkboxes, so it must run after the new
	 * flag is written. For example, voice on and vibration off selects the sound-only message, and
	 * both off selects the silent one.
	 */
	final void onVoiceSettingChange() {
		boolean isEnableVoice = DZQPrefrence
				.isEnableVoive(getApplicationContext());
		boolean isEnableVib = DZQPrefrence
				.isEnableVib(getApplicationContext());
		if (isEnableVoice && isEnableVib) {
			tvVoiceTips.setText("私信及通知将伴随声音和震动");
		} else if (isEnableVoice && !isEnableVib) {
			tvVoiceTips.setText("私信及通知将伴随声音");
		} else if (!isEnableVoice && isEnableVib) {
			tvVoiceTips.setText("私信及通知将伴随震动");
		} else {
			tvVoiceTips.setText("私信及通知将静悄悄出现");
		}
	}

	/**
	 * Mode 3 only; checkboxes start unchecked from the layout and are checked only when the stored
	 * flag is true.
	 */
	private void setDisturbViews() {
		setTitle("免打扰设置");
		cbNoDisturb = (CheckBox) findViewById(R.id.cb_distrub_action);
		if (DZQPrefrence.isNoDisturbing(getApplicationContext())) {
			cbNoDisturb.setChecked(true);
		}
		findViewById(R.id.btn_no_distrub).setOnClickListener(mOnClickListener);
		cbNightNoDisturb = (CheckBox) findViewById(R.id.cb_distrub_action_night);
		if (DZQPrefrence.isNightNoDisturb(getApplicationContext())) {
			cbNightNoDisturb.setChecked(true);
		}
		findViewById(R.id.btn_no_distrub_time_night).setOnClickListener(
				mOnClickListener);
	}

	/**
	 * Mode 1, together with setVoiceViews; the tip is set in both branches to match the stored
	 * flag from the start.
	 */
	private void setMsgAndNotifyViews() {
		setTitle("消息通知");
		tvShowNotificationTips = (TextView) findViewById(R.id.tv_show_notification_tips);
		cbNewMsgNotify = (CheckBox) findViewById(R.id.cb_view_remind);
		if (DZQPrefrence.isNeedMsgRemind(getApplicationContext())) {
			cbNewMsgNotify.setChecked(true);
			tvShowNotificationTips.setText("有新私信及通知将会在手机通知栏提醒您");
		} else {
			tvShowNotificationTips.setText("有新私信及通知将不会提醒您");
		}
		findViewById(R.id.btn_view_remind).setOnClickListener(mOnClickListener);
		cbNotificationNotify = (CheckBox) findViewById(R.id.cb_notification_remind);
		if (DZQPrefrence.isNeedNotificationRemind(getApplicationContext())) {
			cbNotificationNotify.setChecked(true);
		}
		findViewById(R.id.btn_notification_remind).setOnClickListener(
				mOnClickListener);
	}
	
	private void setShowLocViews(){
		setTitle("隐身设置");
		privateTips = (TextView) findViewById(R.id.tv_private_tips);
		cbShowLoc = (CheckBox) findViewById(R.id.cb_show_location);
		if (DZQPrefrence.isShowMyLoc(getApplicationContext())) {
			cbShowLoc.setChecked(true);
			privateTips.setText("您附近的人可以看到你");
		} else {
			privateTips.setText("您附近的人不能看到你");
		}
		findViewById(R.id.btn_show_location).setOnClickListener(
				mOnClickListener);
	}
	/**
	 * Modes 1 and 2. tvVoiceTips is assigned first because onVoiceSettingChange at the end writes
	 * to it.
	 */
	private void setVoiceViews(){
		tvVoiceTips = (TextView) findViewById(R.id.tv_private_tips);
		cbVoiceNotify = (CheckBox) findViewById(R.id.cb_voice_remind);
		if (DZQPrefrence.isEnableVoive(getApplicationContext())) {
			cbVoiceNotify.setChecked(true);
		}
		findViewById(R.id.btn_voice_remind).setOnClickListener(mOnClickListener);
		cbVibrateNotify = (CheckBox) findViewById(R.id.cb_vib_remind);
		if (DZQPrefrence.isEnableVib(getApplicationContext())) {
			cbVibrateNotify.setChecked(true);
		}
		findViewById(R.id.btn_vib_remind).setOnClickListener(mOnClickListener);
		onVoiceSettingChange();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so TAG already holds its value while the base class's
		// onCreate runs.
		TAG = "SettingsCommonActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		mode = getIntent().getIntExtra("mode", 0);
		// A missing extra defaults to 0, which logs, finishes, and skips both the layout and
		// startBindService.
		if (mode == 0) {
			LogUtil.e(TAG, "mode = 0");
			finish();
		} else {
			switch (mode) {
			case 1:
				// The layout must be set before the setup call, because the setup runs
				// findViewById against it.
				setContentView(R.layout.layout_settings_msg_and_notify);
				setMsgAndNotifyViews();
				setVoiceViews();
				break;
			case 2:
				setContentView(R.layout.layout_settings_voice);
				setVoiceViews();
				break;
			case 3:
				setContentView(R.layout.layout_settings_disturb);
				setDisturbViews();
				break;
			case 4:
				setContentView(R.layout.layout_settings_show_location);
				setShowLocViews();
				break;
			}
			setTopLeftImageButtonBackAction();
			startBindService();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the bound service started in onCreate before the base class tears down.
		stopBindService();
		super.onDestroy();
	}
}
