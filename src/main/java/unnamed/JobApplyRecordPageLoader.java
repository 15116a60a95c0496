/*
 * Pull-to-refresh and load-more callbacks for the job-application record list. Each builds a list
 * command carrying the activity's current status filter and hands it to the activity.
 */
package unnamed;

import com.galvalio.android.activity.recruit.MyJobApplyRecordActivity;
import com.galvalio.android.procotol.recruit.GetJobApplyRecordListCMD;

public class JobApplyRecordPageLoader implements RefreshListener {
  final MyJobApplyRecordActivity activity;

  public JobApplyRecordPageLoader(MyJobApplyRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void refresh() {
    // Refresh always requests page 0, so the list starts over.
    GetJobApplyRecordListCMD cmd =
        new GetJobApplyRecordListCMD(MyJobApplyRecordActivity.getAppContext(activity), 0,
            activity.status);
    MyJobApplyRecordActivity.dispatchCommandResult(activity, cmd);
  }

  @Override
  public void loadMore() {
    // Load-more requests the page after pageIndex; for example, index 2 asks for page 3. This
    // loader only reads pageIndex and never advances it.
    GetJobApplyRecordListCMD getListCMD =
        new GetJobApplyRecordListCMD(MyJobApplyRecordActivity.getLoadMoreContext(activity),
            activity.pageIndex + 1, activity.status);
    MyJobApplyRecordActivity.dispatchLoadMoreCommandResult(activity, getListCMD);
  }
}
