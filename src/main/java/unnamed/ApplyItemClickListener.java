/*
 * Handles a tap on a whole applicant row. It reads the ExtraDataBean that ApplyUserListAdapter
 * stored as the row's tag and asks the activity to show that applicant's details.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.AdminApplyUserActivity;

/**
 * item click listener
 * 
 */
class ApplyItemClickListener implements View.OnClickListener {

    ApplyUserListAdapter listAdapter;

    ApplyItemClickListener(ApplyUserListAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public void onClick(View view) {

        ExtraDataBean bean = (ExtraDataBean) view.getTag();
        AdminApplyUserActivity.showApplyInfoFor(listAdapter.activity,bean);

    }
}
