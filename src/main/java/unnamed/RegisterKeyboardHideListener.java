/*
 * Click handler that hides the soft keyboard on the register screen, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.RegisterActivity;
import com.galvalio.android.utils.AndroidUtil;

public class RegisterKeyboardHideListener implements View.OnClickListener {
	final RegisterActivity activity;
	
	public RegisterKeyboardHideListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(android.view.View view) {
		AndroidUtil.hideCurrentKeyboard(activity);
	}
}
