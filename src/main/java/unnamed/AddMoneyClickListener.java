/*
 * Click handler on the wallet screen that opens the add-money screen and waits for its result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.AddMoneyActivity;
import com.galvalio.android.activity.recruit.MyWalletActivity;

/***
 * 内置了一个activity引用
 */
public class AddMoneyClickListener implements View.OnClickListener {
  final MyWalletActivity activity;

  public AddMoneyClickListener(MyWalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(MyWalletActivity.getAddMoneyContext(activity), AddMoneyActivity.class);
    // Because request code 1 is used, the outcome comes back to this wallet activity's
    // onActivityResult under that code.
    activity.startActivityForResult(intent, 1);
  }
}
