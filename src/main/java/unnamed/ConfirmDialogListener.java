/*
 * Confirm-button listener for a dialog on the user list screen; its handler has an empty body, so
 * a click changes nothing beyond the dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.ListUserInfoActivity;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    
    final ListUserInfoActivity activity;
    
    public ConfirmDialogListener(ListUserInfoActivity _activity) {
        this.activity = _activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
