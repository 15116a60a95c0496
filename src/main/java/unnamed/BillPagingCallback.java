package unnamed;

import com.galvalio.android.activity.recruit.BillDetailListActivity;
import com.galvalio.android.procotol.recruit.GetBillDetailListCMD;

public class BillPagingCallback implements RefreshListener {
    final BillDetailListActivity activity;

    public BillPagingCallback(BillDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        // A refresh restarts at page 0.
        BillDetailListActivity.forwardResult(activity, new GetBillDetailListCMD(BillDetailListActivity.getContext(activity), 0));
    }

    @Override
    public void onLoadEnd() {
        // Load-more requests pageIndex + 1. pageIndex is not advanced here, so the same page
        // repeats until the activity updates it.
        BillDetailListActivity.forwardResultAlt(activity, new GetBillDetailListCMD(BillDetailListActivity.getContextAlt(activity), activity.pageIndex + 1));
    }
}
