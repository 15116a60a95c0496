/*
 * Load-state listener for paging the invite list. It does nothing when loading starts. When
 * loading ends, it requests the next page of matched contacts for the activity's group.
 */
package unnamed;

import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;
import com.galvalio.android.procotol.group.GetInviteMatchContacts;

public class InviteContactsLoadMoreCallback implements LoadStateExtListener {
    final ContactsInviteToGroupActivity activity;
    public InviteContactsLoadMoreCallback(ContactsInviteToGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadStart(){
    }
    
    @Override
    public void onLoadEnd(){
        // The page asked for is the current page plus one; for example, current page 2 requests
        // page 3.
        GetInviteMatchContacts inviteMatchContacts = new GetInviteMatchContacts(activity.getApplicationContext(), ContactsInviteToGroupActivity.getGroupId(activity), ContactsInviteToGroupActivity.getCurrentPage(activity) + 1);
        ContactsInviteToGroupActivity.dispatchProtocol(activity, inviteMatchContacts);
    }
}
