/*
 * Runnable that gives the amount field focus and then opens the soft keyboard for it, using the
 * money-setting screen's host activity.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.recruit.SetMoneyActivity;
import com.galvalio.android.utils.AndroidUtil;

public class FocusEditTextRunnable3 implements Runnable {
    final SetMoneyActivity activity;
    final EditText editText;

    public FocusEditTextRunnable3(SetMoneyActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        // Focus is requested before the keyboard is shown so the keyboard is attached to this
        // field.
        editText.requestFocus();
        AndroidUtil.showKeyboard(SetMoneyActivity.getHostActivity(activity), editText);
    }
}
