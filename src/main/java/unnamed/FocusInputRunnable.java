/*
 * Moves focus from the activity's detail editor to the given input and shows the soft keyboard for
 * it, packaged as a Runnable.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.recruit.AddWorkExperienceActivity;
import com.galvalio.android.utils.AndroidUtil;

public class FocusInputRunnable implements Runnable {
    final AddWorkExperienceActivity activity;
    final EditText input;

    public FocusInputRunnable(AddWorkExperienceActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void run() {
        activity.detailEdit.clearFocus();
        input.requestFocus();
        // The keyboard is requested only after requestFocus, so it is shown against the focused
        // input.
        AndroidUtil.showKeyboard(AddWorkExperienceActivity.getActivity(activity), input);
    }
}
