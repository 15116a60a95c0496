/*
 * Loads the next page of invitees for the invite-to-answer screen when the list reaches its end;
 * the refresh-start callback does nothing.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.InviteToAnswerActivity;

public class InviteToAnswerRefreshListener implements LoadStateExtListener {
    
    final InviteToAnswerActivity activity;
    
    public InviteToAnswerRefreshListener(InviteToAnswerActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {
        InviteToAnswerActivity.getResultLayout(activity).setVisibility(View.VISIBLE);
        // Requests the page after the stored index for the current invite type and question; for
        // example, with index 0 it asks for page 1. The stored index itself is not changed here.
        InviteUserRequest invRequest = new InviteUserRequest(activity.getApplicationContext(), InviteToAnswerActivity.getInviteType(activity), InviteToAnswerActivity.getQuestionId(activity), InviteToAnswerActivity.getPageIndex(activity) + 1);
        // invite type 4 is the keyword search tab
        if (InviteToAnswerActivity.getInviteType(activity) == 4) {
            invRequest.keyword = InviteToAnswerActivity.getKeyword(activity);
        }
        activity.sendMessage(invRequest);
    }
}
