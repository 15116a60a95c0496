/*
 * Dialog button handler that finishes the money-setting activity, which closes the whole screen
 * and not only the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.SetMoneyActivity;

public class DismissActivityListener implements DialogInterface.OnClickListener {
    final SetMoneyActivity activity;

    public DismissActivityListener(SetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
