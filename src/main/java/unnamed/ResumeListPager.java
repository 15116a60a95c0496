/*
 * Refresh and paging callbacks for the received-resume list; both send a GetRecResumeListCMD for
 * the activity's jobId and current statusType. onLoadStart asks for page 0, and onLoadEnd asks for
 * pageIndex + 1, e.g. pageIndex 2 requests page 3. pageIndex itself is not changed in this class.
 */
package unnamed;

import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.procotol.recruit.GetRecResumeListCMD;

public class ResumeListPager implements RefreshListener{
    final RecResumeActivity activity;

    public ResumeListPager(RecResumeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        RecResumeActivity.sendRefreshCommand(activity, new GetRecResumeListCMD(RecResumeActivity.getRefreshContext(activity),
                activity.jobId,0, activity.statusType));

    }

    @Override
    public void onLoadEnd() {
        RecResumeActivity.sendLoadMoreCommand(activity, new GetRecResumeListCMD(RecResumeActivity.getLoadMoreContext(activity),
                activity.jobId, activity.pageIndex + 1, activity.statusType));
    }
}
