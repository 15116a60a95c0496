/*
 * Sends a rejection for one applicant when the dialog button is pressed. The target ids, the
 * reason input and the audit type are given at construction. It shows a progress dialog, then
 * posts an audit request for the activity's pid with passFlag -1, where PassClickListener uses 1.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.AdminApplyUserActivity;

/**
 * Submit user listener
 * 
 */
public class SubmitReasonListener implements DialogInterface.OnClickListener {

    AdminApplyUserActivity activity;

    String targetId;

    EditText reasonInput;

    int actionType;

    public SubmitReasonListener(AdminApplyUserActivity activity,
            String targetId, EditText reasonInput, int actionType) {

        this.activity = activity;
        this.targetId = targetId;
        this.reasonInput = reasonInput;
        this.actionType = actionType;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.showProgressDialog(activity, "请稍等..", null);
        PartyAuditRequest request = new PartyAuditRequest(
                activity.getApplicationContext());
        request.partyId = activity.pid;
        request.uids = targetId;
        request.passFlag = -1;
        // A reason that StringUtil.isEmpty judges empty is sent as a single space instead.
        if (StringUtil.isEmpty(reasonInput.getText().toString())) {
            request.reason = " ";
        } else {
            request.reason = reasonInput.getText().toString();
        }
        request.auditType = actionType;
        activity.sendMessage(request);
    }
}
