/*
 * Moves focus from the resume's self-description editor to the given input and shows the soft
 * keyboard for it, packaged as a Runnable.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.utils.AndroidUtil;

public class FocusResumeInputRunnable implements Runnable {
    final CreateResumeActivity activity;
    final EditText input;

    public FocusResumeInputRunnable(CreateResumeActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void run() {
        activity.selfDescEdit.clearFocus();
        input.requestFocus();
        // The keyboard is requested only after requestFocus, so it is shown against the focused
        // input.
        AndroidUtil.showKeyboard(CreateResumeActivity.getForegroundActivity(activity), input);
    }
}
