/*
 * Dialog button listener for the invite screen's failure dialog that finishes the activity when
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;

public class InviteFailureClickListener implements DialogInterface.OnClickListener {
    final ContactsInviteToGroupActivity activity;
    public InviteFailureClickListener(ContactsInviteToGroupActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface d, int which){
        this.activity.finish();
    }
}
