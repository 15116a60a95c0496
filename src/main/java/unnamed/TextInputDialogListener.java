/*
 * Confirm handler for the free-text edit dialog. It copies the EditText's text into the current
 * categoryView and into the params map under key, then hides the keyboard.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.utils.AndroidUtil;

public class TextInputDialogListener implements DialogInterface.OnClickListener {
	final ModifyPositionActivity activity;
	final EditText editText;
	final int inputType;
	final String key;

	public TextInputDialogListener(ModifyPositionActivity activity, int inputType, EditText editText, String key) {
		this.activity = activity;
		this.inputType = inputType;
		this.editText = editText;
		this.key = key;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For inputType 2 the raw text, e.g. "3", is stored unchanged in params while the row
		// shows "3年以上".
		if (inputType == 2) {
			String exp = editText.getText().toString();
			activity.categoryView.setText(exp + "年以上");
			ModifyPositionActivity.getParams(activity).put(key, exp);
		} else {
			activity.categoryView.setText(editText.getText().toString());
			ModifyPositionActivity.getParams(activity).put(key, editText.getText().toString());
		}
		// The keyboard is hidden after either branch, once the value has been stored.
		AndroidUtil.hideKeyboard(editText.getContext(), editText);
	}
}
