/*
 * Drives the industry spinner by touch on the register screen. The pressed and default backgrounds
 * follow the finger, and the spinner opens through a delayed click.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.RegisterActivity;
import com.galvalio.android.utils.AndroidUtil;

public class RegisterTouchListener implements View.OnTouchListener {
	final RegisterActivity activity;
	
	public RegisterTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(android.view.View view, android.view.MotionEvent event) {
		// Actions 0, 1, 3 and 4 are MotionEvent's DOWN, UP, CANCEL and OUTSIDE. A cancelled or
		// outside touch only restores the background and opens nothing.
		if (event.getAction() == 0) {
			RegisterActivity.getIndustrySpinner(activity).setBackgroundResource(R.drawable.abc_spinner_ab_pressed_holo_light);
			AndroidUtil.hideKeyboard(activity.getActivity(), RegisterActivity.getEmailEdit(activity));
		} else if (event.getAction() == 1) {
			RegisterActivity.getIndustrySpinner(activity).setBackgroundResource(R.drawable.abc_spinner_ab_default_holo_light);
			RegisterActivity.getHandler(activity).postDelayed(new RegisterClickRunnable(this), 150);
		} else if (event.getAction() == 4 || event.getAction() == 3) {
			RegisterActivity.getIndustrySpinner(activity).setBackgroundResource(R.drawable.abc_spinner_ab_default_holo_light);
		}
		// Every event is consumed, so the spinner's own touch handling never runs and opening it
		// depends on RegisterClickRunnable.
		return true;
	}
}
