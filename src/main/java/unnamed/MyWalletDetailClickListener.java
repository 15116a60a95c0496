/*
 * Click handler on the wallet screen that opens the bill-detail list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.BillDetailListActivity;
import com.galvalio.android.activity.recruit.MyWalletActivity;

/***
 * 内置了一个activity引用
 */
public class MyWalletDetailClickListener implements View.OnClickListener {
  final MyWalletActivity activity;

  public MyWalletDetailClickListener(MyWalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent billDetailList = new Intent(MyWalletActivity.getBillDetailContext(activity),
        BillDetailListActivity.class);
    // Started without a request code, unlike the add-money screen, so no result comes back to the
    // wallet.
    activity.startActivity(billDetailList);
  }
}
