/*
 * Hides the soft keyboard for a given text field when a dialog button is clicked. The button index
 * is ignored, so every button that uses this listener behaves the same.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.UserResumeDetailActivity;
import com.galvalio.android.utils.AndroidUtil;

public class HideKeyboardDialogListener3 implements DialogInterface.OnClickListener {
    final UserResumeDetailActivity activity;
    final EditText text;

    public HideKeyboardDialogListener3(UserResumeDetailActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The context comes from a static accessor on the activity rather than from the dialog.
        AndroidUtil.hideKeyboard(UserResumeDetailActivity.getActivityContext(activity), text);
    }
}
