/*
 * Waits on the splash screen until SplashActivity reports a login state, then opens the main
 * screen or the login screen and closes the splash. Until then it re-posts itself on the handler
 * every 200 ms.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galvalio.android.activity.LoginMainActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.SplashActivity;

public class SplashRedirectTask implements Runnable {

	final SplashActivity activity;
	final Context context;
	final Handler handler;

	public SplashRedirectTask(SplashActivity activity, Context context, Handler handler) {
		this.activity = activity;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (SplashActivity.isLoggedIn(this.activity)) {
			Intent intent = new Intent();
			// The main screen needs both a positive stored user id and a valid session. Otherwise
			// the user is sent to log in.
			if (UserPrefs.getUserId(activity.getApplicationContext()) > 0
					&& UserPrefs.isSessionValid(activity.getApplicationContext())) {
				intent.setClass(this.context, MainActivity.class);
			} else {
				intent.setClass(this.context, LoginMainActivity.class);
			}
			this.activity.startActivity(intent);
			// Finishing removes the splash from the back stack.
			this.activity.finish();
		} else {
			// Polls again after 200 ms; there is no limit on the number of retries.
			this.handler.postDelayed(this, 200);
		}
	}
}
