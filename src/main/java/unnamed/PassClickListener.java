/*
 * Approves one applicant. The button's plain tag gives the user id, which is sent as text in uids.
 * The keyed tag gives the row position, which is sent as the audit type. A progress dialog is
 * shown first, then the request is sent for the activity's pid with passFlag 1.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;

/**
 * Pass button listener
 * 
 */
class PassClickListener implements View.OnClickListener {

    ApplyUserListAdapter listAdapter;

    PassClickListener(ApplyUserListAdapter listAdapter) {

        this.listAdapter = listAdapter;

    }

    @Override
    public void onClick(View v) {

        String targetId = String.valueOf(v.getTag());
        int actionType = (Integer) v.getTag(R.string.view_tag_key);
        listAdapter.activity.showProgressDialog(listAdapter.activity, "请稍等..",
                null);
        PartyAuditRequest request = new PartyAuditRequest(
                listAdapter.activity.getApplicationContext());
        request.partyId = listAdapter.activity.pid;
        request.uids = targetId;
        request.passFlag = 1;
        request.auditType = actionType;
        listAdapter.activity.sendMessage(request);

    }

}
