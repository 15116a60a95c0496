/*
 * Dialog confirm handler on the resume detail screen that shows a loading dialog and then sends a
 * ComfireInCMD built from the two captured ids.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.UserResumeDetailActivity;
import com.galvalio.android.procotol.recruit.ComfireInCMD;

public class ConfirmInDialogListener2 implements DialogInterface.OnClickListener {
    final UserResumeDetailActivity activity;
    final int firstId;
    final int secondId;

    public ConfirmInDialogListener2(UserResumeDetailActivity activity, int firstId, int secondId) {
        this.activity = activity;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The loading dialog is shown before the request is sent, and the two ids reach the
        // command in the same order they were given to the constructor.
        UserResumeDetailActivity.showLoadingDialog(activity);
        UserResumeDetailActivity.sendRequest(activity,
                new ComfireInCMD(UserResumeDetailActivity.getAppContext(activity), firstId, secondId));
    }
}
