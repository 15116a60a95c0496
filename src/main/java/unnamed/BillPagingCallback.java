/*
 * Turns pull-to-refresh and bottom-click events on the bill list into page requests sent through
 * the activity. A refresh asks for page 0, and a bottom click asks for the page after
 * activity.pageIndex.
 */
package unnamed;

import com.galvalio.android.activity.recruit.BillDetailListActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.procotol.recruit.GetBillDetailListCMD;

public class BillPagingCallback implements MyListView.OnPullRefreshListener {
    final BillDetailListActivity activity;

    public BillPagingCallback(BillDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartRefresh() {
        activity.sendMsgToService(new GetBillDetailListCMD(activity.getAppCtx(), 0));
    }

    @Override
    public void onBottomClick() {
        // pageIndex is only read here, so a pageIndex of 2 requests page 3.
        activity.sendMsgToService(new GetBillDetailListCMD(activity.getAppCtx(), activity.pageIndex + 1));
    }
}
