/*
 * Finishes the given resume detail activity when the dialog this listener is attached to is
 * cancelled, so cancelling the dialog also leaves the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.UserResumeDetailActivity;

public class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final UserResumeDetailActivity activity;
    public FinishOnCancelListener(UserResumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
