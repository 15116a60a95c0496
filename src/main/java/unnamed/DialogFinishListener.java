/*
 * Dialog button handler for the password screen. It finishes the activity on click only when it
 * was built with finishOnClick true, and otherwise does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.ModifyPasswordActivity;

public class DialogFinishListener implements DialogInterface.OnClickListener {
	final ModifyPasswordActivity activity;
	final boolean finishOnClick;
	public DialogFinishListener(ModifyPasswordActivity modifyPasswordActivity, boolean finishClick) {
		activity = modifyPasswordActivity;
		finishOnClick = finishClick;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(finishOnClick) {
			activity.finish();
		}
	}
}
