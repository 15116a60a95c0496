/*
 * Builds the settings screen. It shows how the user is logged in, sends taps on each row to other
 * screens or actions, and checks for a newer version through the bound service. A silent check
 * runs when the service connects, and a user check runs when the version row is tapped. Both
 * answers come back through onReceiveMsgFromService, where isUserPress decides between showing a
 * dialog or toast and updating the red badge and its stored flag. Logout goes through the static
 * exit, which stops services and then, after 1200 ms, optionally backs up the database, clears
 * stored data and finishes this and the main activity.
 */
package com.galvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.BasePrefrence;
import com.galvalio.android.DZQApplication;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.bean.SeqBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.component.MyProgressDialog;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpCheckNewVersion;
import com.galvalio.android.service.DownloadService;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AccessTokenKeeper;
import com.galvalio.android.utils.CommonUtil;
import com.galvalio.android.utils.DBUtil;
import com.galvalio.android.utils.LogUtil;
import com.galvalio.android.utils.NotificationUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class SettingsActivity extends BaseActivity {

	private TextView tvCheckNewVersion;

	/**
	 * One listener is shared by every clickable row set up in setViews. The four
	 * SettingsCommonActivity launches differ only by their mode extra: 3 feedback, 4 clean, 1
	 * notify and 2 shield.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_feedbak:
				startActivity(new Intent(SettingsActivity.this, SettingsCommonActivity.class).putExtra("mode", 3));
				break;
			case R.id.layout_about:
				startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
				break;
			case R.id.layo_check_new_version:
				// The wait dialog is dismissed in onReceiveMsgFromService when message 100050
				// arrives, whether or not the check succeeded.
				showWaitDialog(SettingsActivity.this, "正在检测新版本，新稍等..", null);
				// isUserPress is set so the reply shows an update dialog or a toast instead of
				// only updating the badge; 2.3F is the value the reply's version is compared
				// against.
				HttpCheckNewVersion hcnv = new HttpCheckNewVersion(getApplicationContext(), 2.3F);
				hcnv.isUserPress = true;
				sendMsgToService(hcnv);
				break;
			case R.id.layout_account_safe:
				startActivity(new Intent(SettingsActivity.this, AccountSafeActivity.class));
				break;
			case R.id.layout_ex:
				showExitDialog("退出登录将接收不了任何消息，确定退出登录？");
				break;
			case R.id.layout_clean:
				startActivity(new Intent(SettingsActivity.this, SettingsCommonActivity.class).putExtra("mode", 4));
				break;
			case R.id.layout_notify:
				startActivity(new Intent(SettingsActivity.this, SettingsCommonActivity.class).putExtra("mode", 1));
				break;
			case R.id.layout_shield:
				startActivity(new Intent(SettingsActivity.this, SettingsCommonActivity.class).putExtra("mode", 2));
				break;
			default:
				break;
			}
		}
	};

	// Copies the database into a file named after the current user id
	static void backup(Context context) {
		// A missing or zero-length database is not backed up, which also leaves any earlier backup
		// file in place.
		File db = context.getDatabasePath("galvalio.db");
		if (db.exists() && db.length() > 0) {
			long uid = DZQPrefrence.getMyUid(context);
			// The backup is named only by the uid digits in the app's files directory, so uid 1024
			// gives files/1024.
			File dbBackup = new File(context.getFilesDir(), String.valueOf(uid));
			// Any older backup for the same uid is removed before copying.
			dbBackup.delete();
			FileInputStream fis = null;
			FileOutputStream fos = null;
			FileChannel inChannel = null;
			FileChannel outChannel = null;
			try {
				fis = new FileInputStream(db);
				fos = new FileOutputStream(dbBackup);
				inChannel = fis.getChannel();
				outChannel = fos.getChannel();
				inChannel.transferTo(0, inChannel.size(), outChannel);
			} catch (Exception e) {
				LogUtil.e("backup()", "备份数据库出错", e);
			}
			finally
			{
				// Each close has its own try, so a failure closing one channel does not skip
				// closing the other channel or the streams.
				try {
					outChannel.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				CommonUtil.closeOutputStream(fos);
				try {
					inChannel.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				CommonUtil.closeInputStream(fis);
			}
		}

	}

	/**
	 * Logs out. With isNeedBackUp true, a database backup is kept and the account and account type
	 * are written back after the wipe. With false, they are not written back.
	 */
	public static void exit(boolean isNeedBackUp, BaseActivity activity) {
		int style = Build.VERSION.SDK_INT > 10 ? R.style.Theme_Transparent1 : R.style.Theme_Transparent;
		final Dialog dialog = new MyProgressDialog(activity, "请稍等..", style);
		// The dialog is not cancelable, so it stays up until the delayed cleanup dismisses it.
		dialog.setCancelable(false);
		dialog.show();

		// These values are read before the cleanup so they can be written back after
		// BasePrefrence.clearAll runs.
		final String phone = DZQPrefrence.getMyDZQAccount(activity.getApplicationContext());
		final String last_account_type = DZQPrefrence.getAccountType(activity.getApplicationContext());
		if (isNeedBackUp) {
			SeqBean.getSeq(activity.getApplicationContext());
		}

		activity.stopService(new Intent(activity.getApplicationContext(), IMService.class));
		activity.stopService(new Intent(activity.getApplicationContext(), DownloadService.class));

		final BaseActivity _a = activity;
		final boolean _isNeedBackUp = isNeedBackUp;
		Handler h = new Handler();
		// The cleanup runs on this thread's looper 1200 ms later, after both services have been
		// asked to stop.
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (_isNeedBackUp) {
					// The backup must run before DBUtil.cleanDBData below; otherwise it would copy
					// the cleaned database.
					backup(_a.getApplicationContext());
				}
				DZQApplication application = (DZQApplication) _a.getApplication();
				application.stopReportLoc();
				dialog.dismiss();
				BasePrefrence.clearAll(_a.getApplicationContext());

				AccessTokenKeeper.clear(_a.getApplicationContext());

				DBUtil.cleanDBData(_a.getApplicationContext());
                NotificationUtils.clearNotification(_a.getApplicationContext());
                NotificationUtils.clearNotify(_a.getApplicationContext());

				// These values are restored only on a backup logout and only when non-empty, so
				// exit(false, …) does not write them back.
				if (!CommonUtil.isEmpty(phone) && _isNeedBackUp) {
					DZQPrefrence.setMyDZQAccount(_a.getApplicationContext(), phone);
				}
				if (!CommonUtil.isEmpty(last_account_type) && _isNeedBackUp) {
					DZQPrefrence.setAccountType(_a.getApplicationContext(), last_account_type);
				}
				// This flag is set to false whichever mode is used.
				DZQPrefrence.setIsNeedShowTeacher(_a.getApplicationContext(), false);
				if (_a != null) {
					_a.finishWithoutAnim();
				}
				// The main activity, if the application holds one, is also finished.
				Activity activity = ((DZQApplication)_a.getApplication()).getMainActivity();
				if(activity != null)
				{
					activity.finish();
				}
			}
		}, 1200);

	}

	private void setViews() {
		setTitle("设置");
		setTopLeftImageButtonBackAction();

		TextView tvAccount = (TextView) findViewById(R.id.tv_account);

		// The account row's label depends on the stored account type; a null type hides the row
		// entirely.
		String oauthAccount = DZQPrefrence.getAccountType(getApplicationContext());
		if (oauthAccount != null) {
			long uid = DZQPrefrence.getMyUid(getApplicationContext());
			if (oauthAccount.equals("tencent")) {
				tvAccount.append("腾讯QQ");
				String str = DZQPrefrence.getQQName(getApplicationContext());
				if (!CommonUtil.isEmpty(str)) {
					tvAccount.append(" " + str);
				}
			} else if (oauthAccount.equals("sina")) {
				tvAccount.append("新浪微博");
				String str = UserInfoBean.getUserInfoForString(getApplicationContext(), uid, "weibo");
				if (!CommonUtil.isEmpty(str)) {
					tvAccount.append(" " + str);
				}
			} else if (oauthAccount.equals("weixin")) {
				tvAccount.append("微信");
				String str = DZQPrefrence.getWxName(getApplicationContext());
				if (!CommonUtil.isEmpty(str)) {
					tvAccount.append(" " + str);
				}
			} else {
				// Any other type falls back to the stored account: one containing "@" is labelled
				// as an email login, anything else as a phone login, and a null account adds
				// nothing.
				String account = DZQPrefrence.getMyDZQAccount(getApplicationContext());
				if (account != null) {
					if (account.contains("@")) {
						tvAccount.append("邮箱登录");
					} else {
						tvAccount.append("手机号登录");
					}
				}
			}
		} else {
			tvAccount.setVisibility(View.GONE);
		}

		findViewById(R.id.layout_clean).setOnClickListener(mOnClickListener);
		findViewById(R.id.layout_notify).setOnClickListener(mOnClickListener);
		findViewById(R.id.layout_shield).setOnClickListener(mOnClickListener);
		findViewById(R.id.layout_feedbak).setOnClickListener(mOnClickListener);
		findViewById(R.id.layout_ex).setOnClickListener(mOnClickListener);
		findViewById(R.id.layout_account_safe).setOnClickListener(mOnClickListener);
		tvCheckNewVersion = (TextView) findViewById(R.id.layo_check_new_version);

		// The version shown here is fixed text that matches the 2.3F used by both checks.
		tvCheckNewVersion.append(" (当前版本 v2.3)");
		tvCheckNewVersion.setOnClickListener(mOnClickListener);
		TextView tv = (TextView) findViewById(R.id.layout_about);
		tv.setOnClickListener(mOnClickListener);
	}

	/**
	 * Confirming records a "logout" analytics event and runs exit(true, this); cancelling only
	 * closes the dialog.
	 */
	final void showExitDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出登录");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MobclickAgent.onEvent(SettingsActivity.this, "logout");
				SettingsActivity.exit(true, SettingsActivity.this);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	private void showInfo(String title, String[] updateInfo, final String updateUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		// The release notes are shown as list items with a null click listener, so tapping a line
		// does nothing.
		builder.setAdapter(new ArrayAdapter<String>(this, R.layout.item_release_notes, updateInfo), null);
		builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download URL from the check reply is passed to DownloadService as the
				// "updateUrl" extra.
				Intent service = new Intent(SettingsActivity.this, DownloadService.class);
				service.putExtra("updateUrl", updateUrl);
				startService(service);

				Toast.makeText(getApplicationContext(), "开始更新", Toast.LENGTH_SHORT).show();
			}
		});

		builder.setNegativeButton("稍候更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	protected void onConnectedServiceCallBack() {
		// This background check leaves isUserPress unset, so its reply only updates the stored
		// flag and the badge.
		sendMsgToService(new HttpCheckNewVersion(getApplicationContext(), 2.3F));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TAG is set before super.onCreate, and its random suffix makes it differ between
        // instances.
        TAG = SettingsActivity.class.getSimpleName() + CommonUtil.getRandomStr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        setViews();
        startBindService();
    }

    @Override
    protected void onDestroy() {
        // The activity unbinds from the service before the base class tears down.
        stopBindService();
        super.onDestroy();
    }
	
	@Override
	protected void onReceiveMsgFromService(int what, BaseCmdPackage pkg, boolean isSuccess) {
		switch (what) {
		// Only message 100050 is handled; on failure it only dismisses the wait dialog.
		case 100050:
			dismissWaitDialog();
			if (isSuccess) {
				HttpCheckNewVersion hcnv = (HttpCheckNewVersion) pkg;
				if (hcnv.isUserPress) {
					// The comparison is strictly greater: a server version of 2.3 shows the
					// "latest" toast, while 2.4 opens the update dialog.
					if (hcnv.versionCode2 > 2.3F) {
						showInfo(hcnv.title2, hcnv.updateInfo2, hcnv.updateUrl2);
					} else {
						showShortToast("已经是最新版本");
					}
				} else {
					// For a background check, a newer version sets the stored flag, shows the red
					// badge and sends a broadcast that setPackage limits to this app. Otherwise
					// the flag is cleared and the normal icon is restored.
					if (hcnv.versionCode2 > 2.3F) {
						DZQPrefrence.setIsHasNewVersion(getApplicationContext(), true);
						tvCheckNewVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_tip, 0);
						Intent intent = new Intent("action_notify_new_settings");
						intent.setPackage(getPackageName());
						sendBroadcast(intent);
					} else {
						DZQPrefrence.setIsHasNewVersion(getApplicationContext(), false);
						tvCheckNewVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_home_tab_icon_setting, 0);
					}
				}
			}
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge is redrawn from the stored flag, so a result saved by an earlier check shows
		// whenever the screen resumes.
		if (DZQPrefrence.isHasNewVersion(getApplicationContext())) {
			tvCheckNewVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_tip, 0);
		} else {
			tvCheckNewVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_home_tab_icon_setting, 0);
		}

	}

}
