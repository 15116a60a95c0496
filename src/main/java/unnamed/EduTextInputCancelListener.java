/*
 * Cancel button handler for the text-input dialog. It only hides the keyboard, so the label and
 * the parameter map keep their earlier values.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.utils.AndroidUtil;

public class EduTextInputCancelListener implements DialogInterface.OnClickListener {
	final AddEduActivity	activity;
	final EditText			textField;

	public EduTextInputCancelListener(AddEduActivity activity, EditText textField) {
		this.activity = activity;
		this.textField = textField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The field's own context is used to reach the input method service.
		AndroidUtil.hideKeyboard(this.textField.getContext(), this.textField);
	}
}
