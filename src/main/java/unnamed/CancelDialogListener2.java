/*
 * Dialog button listener tied to the user list screen; its click handler takes no action, so
 * pressing this button leaves everything to the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.ListUserInfoActivity;

public class CancelDialogListener2 implements DialogInterface.OnClickListener {
    
    final ListUserInfoActivity activity;
    
    public CancelDialogListener2(ListUserInfoActivity _activity) {
        this.activity = _activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
