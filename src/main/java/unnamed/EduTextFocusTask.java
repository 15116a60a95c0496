/*
 * Runnable that moves focus to a text field and then opens the soft keyboard for it. It is meant
 * to run once the input dialog's field is ready.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.utils.AndroidUtil;

public class EduTextFocusTask implements Runnable {
	final AddEduActivity	activity;

	final EditText			textField;

	public EduTextFocusTask(AddEduActivity activity, EditText textField) {
		this.activity = activity;
		this.textField = textField;
	}

	@Override
	public void run() {
		// Focus is requested first so the keyboard opens attached to this field.
		this.textField.requestFocus();

		AndroidUtil.showKeyboard(AddEduActivity.getActivity(this.activity), this.textField);
	}
}
