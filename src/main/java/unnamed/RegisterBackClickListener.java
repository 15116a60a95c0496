/*
 * Back button handler for the register screen. It reports a "register_back" event to Umeng
 * analytics, hides the soft keyboard and then closes the activity.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.RegisterActivity;
import com.galvalio.android.utils.AndroidUtil;
import com.umeng.analytics.MobclickAgent;

public class RegisterBackClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	
	public RegisterBackClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(android.view.View view) {
		MobclickAgent.onEvent(activity, "register_back");
		AndroidUtil.hideCurrentKeyboard(view.getContext());
		activity.finish();
	}
}
