/*
 * Click handler for the wallet's withdraw action. It asks the activity to show its withdraw dialog
 * with the title 提取现金.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.MyWalletActivity;

/***
 * 内置了一个activity引用
 */
public class WithdrawClickListener implements View.OnClickListener {
  final MyWalletActivity activity;

  public WithdrawClickListener(MyWalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String title = "提取现金";
    MyWalletActivity.showWithdrawDialogOf(activity, title);
  }
}
