/*
 * Dialog button handler that only hides the soft keyboard for the given EditText, using a context
 * taken from the activity; it neither reads the text nor sends any command.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.utils.AndroidUtil;

public class KeyboardHideDialogListener implements DialogInterface.OnClickListener{
    final RecResumeActivity activity;
    final EditText input;

    public KeyboardHideDialogListener(RecResumeActivity activity, EditText input){
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtil.hideKeyboard(RecResumeActivity.getInputContext(activity), input);
    }
}
