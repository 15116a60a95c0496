/*
 * Dialog button handler that hides the soft keyboard for the given input on the work-experience
 * screen, using the input's own context.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.AddWorkExperienceActivity;
import com.galvalio.android.utils.AndroidUtil;

public class HideKeyboardListener implements DialogInterface.OnClickListener {
    final AddWorkExperienceActivity activity;
    final EditText input;

    public HideKeyboardListener(AddWorkExperienceActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs for any button, because which is not read.
        AndroidUtil.hideKeyboard(input.getContext(), input);
    }
}
