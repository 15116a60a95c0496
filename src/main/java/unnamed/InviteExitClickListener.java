/*
 * Dialog button listener that finishes the invite-to-group activity, whichever button it is
 * attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;

public class InviteExitClickListener implements DialogInterface.OnClickListener {
    final ContactsInviteToGroupActivity activity;

    
    public InviteExitClickListener(ContactsInviteToGroupActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface d, int which){
        this.activity.finish();
    }
}
