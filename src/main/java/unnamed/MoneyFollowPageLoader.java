/*
 * Refresh and load-more callbacks for the reward-follow list. Each builds a list command for one
 * page and hands it to the activity through a separate helper.
 */
package unnamed;

import com.galvalio.android.activity.recruit.MoneyFollowActivity;
import com.galvalio.android.procotol.recruit.GetMoneyFollowListCMD;

public class MoneyFollowPageLoader implements RefreshListener {
  final MoneyFollowActivity activity;

  public MoneyFollowPageLoader(MoneyFollowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void refresh() {
    // Refresh always requests page 0, so the list starts over.
    GetMoneyFollowListCMD cmd =
        new GetMoneyFollowListCMD(MoneyFollowActivity.getRefreshContext(activity), 0);
    MoneyFollowActivity.dispatchCommandResult(activity, cmd);
  }

  @Override
  public void loadMore() {
    // Load-more requests pageIndex + 1; for example, index 0 asks for page 1. This loader never
    // changes pageIndex itself.
    GetMoneyFollowListCMD getListCMD =
        new GetMoneyFollowListCMD(MoneyFollowActivity.getLoadMoreContext(activity),
            activity.pageIndex + 1);
    MoneyFollowActivity.dispatchLoadMoreCommandResult(activity, getListCMD);
  }
}
