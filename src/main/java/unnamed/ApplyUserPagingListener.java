/*
 * Turns list paging events into applicant list requests for the activity's pid. A load start asks
 * from offset 0 with the flag false. Reaching the end asks from the activity's pageSize with the
 * flag true. Both requests pass 20.
 */
package unnamed;

import com.galvalio.android.activity.AdminApplyUserActivity;

/**
 * user process listener of paging
 * 
 */
public class ApplyUserPagingListener implements LoadStateExtListener {

    AdminApplyUserActivity activity;

    @Override
    public void onLoadEnd() {
        activity.sendMessage(new HttpGetApplyUsers(activity
                .getApplicationContext(),
                activity.pid, activity.pageSize, 20, true));

    }

    @Override
    public void onLoadStart() {
        activity.sendMessage(new HttpGetApplyUsers(activity
                .getApplicationContext(),
                activity.pid, 0, 20, false));

    }

    public ApplyUserPagingListener(AdminApplyUserActivity activity) {

        this.activity = activity;

    }
}
