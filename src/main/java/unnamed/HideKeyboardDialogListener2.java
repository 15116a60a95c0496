/*
 * Dialog button listener that only hides the soft keyboard for the given EditText, using the
 * EditText's own context; it writes nothing into the activity's params or views.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.utils.AndroidUtil;

public class HideKeyboardDialogListener2 implements DialogInterface.OnClickListener {
	final ModifyPositionActivity activity;
	final EditText editText;

	public HideKeyboardDialogListener2(ModifyPositionActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AndroidUtil.hideKeyboard(editText.getContext(), editText);
	}
}
