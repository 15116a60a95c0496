/*
 * Handles a dialog button click where a reason for marking a resume as not suitable has been
 * typed. It reads the text, shows progress on the activity, sends a SetNotSuitableCMD built from
 * the current user id, the resume id, the job id and the message, then hides the keyboard.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.UserResumeDetailActivity;
import com.galvalio.android.procotol.recruit.SetNotSuitableCMD;
import com.galvalio.android.utils.AndroidUtil;

public class NotSuitableDialogListener2 implements DialogInterface.OnClickListener {
    final UserResumeDetailActivity activity;
    final EditText text;
    final int resumeId;
    final int jobId;

    public NotSuitableDialogListener2(UserResumeDetailActivity activity, EditText text, int resumeId, int jobId) {
        this.activity = activity;
        this.text = text;
        this.resumeId = resumeId;
        this.jobId = jobId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read at click time, so the command carries whatever the field holds then, possibly an
        // empty string.
        String message = text.getText().toString();

        // 发送拒绝理由
        UserResumeDetailActivity.showProgress(activity);
        UserResumeDetailActivity.sendCommand(activity, new SetNotSuitableCMD(UserResumeDetailActivity.getUserId(activity), resumeId, jobId, message));

        AndroidUtil.hideKeyboard(UserResumeDetailActivity.getContext(activity), text);
    }
}
