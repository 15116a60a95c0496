/*
 * Dialog button handler for the money-setting screen whose click runs no code, so choosing it
 * changes no screen state.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.SetMoneyActivity;

public class NoOpDialogListener3 implements DialogInterface.OnClickListener {
    final SetMoneyActivity activity;

    public NoOpDialogListener3(SetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
