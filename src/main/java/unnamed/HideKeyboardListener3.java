/*
 * Dialog button handler that only hides the soft keyboard for the captured field, using the
 * field's own context. It changes none of the money-setting amounts, so cancelling leaves them as
 * they were.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.SetMoneyActivity;
import com.galvalio.android.utils.AndroidUtil;

public class HideKeyboardListener3 implements DialogInterface.OnClickListener {
    final SetMoneyActivity activity;
    final EditText editText;

    public HideKeyboardListener3(SetMoneyActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtil.hideKeyboard(editText.getContext(), editText);
    }
}
