/*
 * Moves focus to the register screen's email field, then shows the soft keyboard for it. Focus
 * comes first so that the keyboard attaches to that field.
 */
package unnamed;

import com.galvalio.android.activity.RegisterActivity;
import com.galvalio.android.utils.AndroidUtil;

public class RegisterFocusRunnable implements Runnable {
	final RegisterActivity activity;
	
	public RegisterFocusRunnable(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		RegisterActivity.getEmailEdit(activity).requestFocus();
		AndroidUtil.showKeyboard(activity.getActivity(), RegisterActivity.getEmailEdit(activity));
	}
}
