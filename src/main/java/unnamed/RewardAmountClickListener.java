/*
 * Click handler on the reward amount field that opens the amount dialog only when the user has a
 * positive balance.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvalio.android.activity.recruit.SetMoneyActivity;

public class RewardAmountClickListener implements View.OnClickListener {
    final SetMoneyActivity activity;

    public RewardAmountClickListener(SetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A balance of zero or less shows a top-up message instead. Otherwise the dialog title
        // includes the balance, and the clicked view, cast to TextView, is passed along.
        if (SetMoneyActivity.getMyMoney(activity) <= 0.0) {
            SetMoneyActivity.showToast(activity, "余额不足，请先充值。");
        } else {
            SetMoneyActivity.openAmountDialog(activity,
                    "设置悬赏金额(您余额：" + SetMoneyActivity.getMyMoney(activity) + ")",
                    (TextView) v);
        }
    }
}
