/*
 * Dialog button handler that adds nothing to the dialog's own closing. The activity reference is
 * stored but never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.AdminApplyUserActivity;

/**
 * Cancel button listener
 * 
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    AdminApplyUserActivity activity;

    public CancelClickListener(AdminApplyUserActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        return;

    }

}
