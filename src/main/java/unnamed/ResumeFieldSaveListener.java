/*
 * Saves one resume field from a text dialog. On a button press it reads the input's text, hides
 * the keyboard, calls reloadView, and then dispatches an UpdateResumeBaseInfoCMD that pairs the
 * constructor key with that text.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;
import com.galvalio.android.utils.AndroidUtil;

public class ResumeFieldSaveListener implements DialogInterface.OnClickListener {

    final CreateResumeActivity activity;
    final EditText input;
    final String key;

    public ResumeFieldSaveListener(CreateResumeActivity activity, EditText input, String key) {
        this.activity = activity;
        this.input = input;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read first and sent without checks, so an empty field goes out as an empty
        // value.
        String value = input.getText().toString();
        AndroidUtil.hideKeyboard(input.getContext(), input);
        CreateResumeActivity.reloadView(activity);
        UpdateResumeBaseInfoCMD baseInfoCMD = new UpdateResumeBaseInfoCMD(activity.getApplicationContext(), key, value);
        CreateResumeActivity.dispatchCmdOutcome(activity, baseInfoCMD);
    }
}
