/*
 * OK button handler for the text-input dialog. It copies the typed text into the active value
 * label and into the parameter map under its key, then hides the keyboard.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.utils.AndroidUtil;

public class EduTextInputOkListener implements DialogInterface.OnClickListener {
	final AddEduActivity	activity;

	final EditText			textField;
	final String			key;

	public EduTextInputOkListener(AddEduActivity activity, EditText textField, String key) {
		this.activity = activity;
		this.textField = textField;
		this.key = key;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read from the field separately for the label and for the map; both reads
		// return the same current content.
		this.activity.valueText.setText(this.textField.getText().toString());
		this.activity.params.put(this.key, this.textField.getText().toString());

		AndroidUtil.hideKeyboard(this.textField.getContext(), this.textField);
	}
}
