/*
 * Runnable that first clears focus from the responsibilities and company fields so neither keeps
 * it, then moves input focus to the given EditText and shows the soft keyboard for it.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.utils.AndroidUtil;

public class FocusEditTextRunnable implements Runnable {
	final ModifyPositionActivity activity;
	final EditText editText;

	public FocusEditTextRunnable(ModifyPositionActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void run() {
		activity.responsibilitiesEdit.clearFocus();
		activity.companyEdit.clearFocus();
		editText.requestFocus();
		AndroidUtil.showKeyboard(ModifyPositionActivity.getHostActivityF(activity), editText);
	}
}
