/*
 * Dialog button handler bound to the resume detail screen whose click runs no code of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.UserResumeDetailActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    final UserResumeDetailActivity activity;

    public CancelDialogListener(UserResumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
