/*
 * Turns pull-to-refresh and bottom-click events on the work-experience list into page requests
 * sent through the activity. A refresh asks for page 0, and a bottom click asks for the page after
 * activity.pageIndex.
 */
package unnamed;

import com.galvalio.android.activity.recruit.AddWorkExperienceMainActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.recruit.GetWorkExperienceListCMD;

public class WorkExpPagingCallback implements MyListView.OnPullRefreshListener {
    final AddWorkExperienceMainActivity activity;

    public WorkExpPagingCallback(AddWorkExperienceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartRefresh() {
        activity.sendMsgToService(new GetWorkExperienceListCMD(activity.getAppCtx(), 0));
    }

    @Override
    public void onBottomClick() {
        // pageIndex is only read here, so a pageIndex of 2 requests page 3.
        activity.sendMsgToService(new GetWorkExperienceListCMD(activity.getAppCtx(), activity.pageIndex + 1));
    }
}
