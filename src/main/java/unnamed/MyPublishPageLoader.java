/*
 * Refresh and load-more callbacks for the published-jobs list. Both build a list command from the
 * activity's current mode, differing in page number and in which activity helpers supply the
 * context and receive the command.
 */
package unnamed;

import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.procotol.recruit.GetMyPublishJobListCMD;

public class MyPublishPageLoader implements RefreshListener {
  final MyPublishPositionActivity activity;

  public MyPublishPageLoader(MyPublishPositionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void refresh() {
    // Refresh requests page 0 with the current mode, so a filter change from
    // MyPublishFilterListener starts at the first page.
    GetMyPublishJobListCMD cmd =
        new GetMyPublishJobListCMD(MyPublishPositionActivity.getHostContext(activity),
            activity.mode, 0);
    MyPublishPositionActivity.forwardCmdResult(activity, cmd);
  }

  @Override
  public void loadMore() {
    // Load-more requests pageIndex + 1. Here mode comes before the page, the reverse of the
    // argument order used by the job-application list command.
    GetMyPublishJobListCMD cmd =
        new GetMyPublishJobListCMD(MyPublishPositionActivity.getRootContext(activity),
            activity.mode, activity.pageIndex + 1);

    MyPublishPositionActivity.passCmdResult(activity, cmd);
  }
}
