/*
 * Starts rejecting one applicant. It passes the user id from the button's plain tag and the row
 * position from its keyed tag to the activity's reject dialog, where the position serves as the
 * audit type.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.AdminApplyUserActivity;

/**
 * Refuse request listener
 * 
 */
class RefuseClickListener implements View.OnClickListener {

    ApplyUserListAdapter listAdapter;

    RefuseClickListener(ApplyUserListAdapter listAdapter) {

        this.listAdapter = listAdapter;

    }

    @Override
    public void onClick(View v) {

        String targetId = String.valueOf(v.getTag());
        int actionType = (Integer) v.getTag(R.string.view_tag_key);
        AdminApplyUserActivity.showRejectDialogFor(listAdapter.activity,targetId, actionType);

    }

}
