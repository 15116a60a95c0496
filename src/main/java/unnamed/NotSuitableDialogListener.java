/*
 * Confirms the not-suitable dialog for one application: it reads the typed text, shows a loading
 * state, sends a SetNotSuitableCMD with applyId, status and that text, and then hides the
 * keyboard. The applyId and status are fixed when the listener is built.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.procotol.recruit.SetNotSuitableCMD;
import com.galvalio.android.utils.AndroidUtil;

public class NotSuitableDialogListener implements DialogInterface.OnClickListener{
    final RecResumeActivity activity;
    final EditText input;
    final int applyId;
    final int status;

    public NotSuitableDialogListener(RecResumeActivity activity, EditText input, int applyId, int status){
        this.activity = activity;
        this.input = input;
        this.applyId = applyId;
        this.status = status;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty field yields an empty string here, which is sent as the reason unchanged; no
        // length or blank check is made.
        String text = input.getText().toString();
        RecResumeActivity.showSubmitLoading(activity);
        RecResumeActivity.sendNotSuitableCommand(activity, new SetNotSuitableCMD(RecResumeActivity.getNotSuitableContext(activity), applyId, status, text));
        AndroidUtil.hideKeyboard(RecResumeActivity.getHideContext(activity), input);
    }
}
