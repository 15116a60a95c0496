/*
 * Broadcast receiver bound to the main activity that reacts to three action strings. It refreshes
 * the chat badge with the combined unread count, finishes the activity on the exit action, and
 * shows or hides the profile badge when settings change. An empty action, or any other action, is
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.utils.CommonUtil;

public class MainNotifyReceiver extends BroadcastReceiver {
	final MainActivity activity;
	public MainNotifyReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(!CommonUtil.isEmpty(action)) {
			if(action.equals("action_notify_new_msg")) {
				// The badge total is unread chat messages plus unread notifications. For example,
				// 5 + 3 shows "8", while a total of 100 or more shows "...". A total of zero hides
				// the badge.
				int count = UserInfoBean.getAllUnReadChatMsgCount(activity.getApplicationContext())
						+ NotifyBean.getAllUnreadNotifyCount(activity.getApplicationContext());
				if(count > 0) {
					if(count < 100) {
						MainActivity.getChatBadgeView(activity).setText(String.valueOf(count));
					} else {
						MainActivity.getChatBadgeView(activity).setText("...");
					}
					MainActivity.getChatBadgeView(activity).setVisibility(View.VISIBLE);
				} else {
					MainActivity.getChatBadgeView(activity).setVisibility(View.GONE);
				}
			} else if(action.equals("action_notify_exit_app")) {
				activity.finish();
			} else if(action.equals("action_notify_new_settings")) {
				UserInfoBean bean = UserInfoBean.getMyInfo(activity.getApplicationContext());
				// The profile badge is hidden only when the profile is complete and the user type
				// counts as verified. If either check fails, the badge is shown.
				if(!MainActivity.isProfileIncomplete(bean) && MainActivity.isVerifiedUserType(bean)) {
					MainActivity.getMineBadgeView(activity).setVisibility(View.GONE);
				} else {
					MainActivity.getMineBadgeView(activity).setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
