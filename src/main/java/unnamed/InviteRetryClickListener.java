/*
 * Retry button listener that shows a wait dialog and requests matched contacts for the group again
 * from page 0. Cancelling the wait dialog finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;
import com.galvalio.android.procotol.group.GetInviteMatchContacts;

public class InviteRetryClickListener implements DialogInterface.OnClickListener {
    final ContactsInviteToGroupActivity activity;
    public InviteRetryClickListener(ContactsInviteToGroupActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface d, int which){
        ContactsInviteToGroupActivity.showWaitDialog(activity, ContactsInviteToGroupActivity.getActivityRef(activity), "请稍等..", new InviteRetryCancelListener(this));
        // Page 0 restarts the list, unlike the load-more callback, which asks for current page
        // plus one.
        GetInviteMatchContacts inviteMatchContacts = new GetInviteMatchContacts(activity.getApplicationContext(), ContactsInviteToGroupActivity.getGroupId(activity), 0);
        ContactsInviteToGroupActivity.postProtocol(activity, inviteMatchContacts);
    }
}
