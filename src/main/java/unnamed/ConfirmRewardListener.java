/*
 * Button handler on the money-setting screen that sends the job's reward amounts. It refuses with
 * an error message while the position money is zero or less. Otherwise it calls refreshData and
 * executes an UpdateJobRewardInfoCMD carrying the job id, the position money, and the sender
 * money.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.SetMoneyActivity;
import com.galvalio.android.procotol.recruit.UpdateJobRewardInfoCMD;

public class ConfirmRewardListener implements View.OnClickListener {
    final SetMoneyActivity activity;

    public ConfirmRewardListener(SetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Zero, which includes the reset state after empty input, blocks the request.
        if (SetMoneyActivity.getPositionMoney(activity) <= 0) {
            SetMoneyActivity.showError(activity, "请设置悬赏金额");
        } else {
            SetMoneyActivity.refreshData(activity);
            SetMoneyActivity.executeCommand(activity, new UpdateJobRewardInfoCMD(SetMoneyActivity
                    .getAppContext(activity), activity.jobId, SetMoneyActivity.getPositionMoney(activity),
                    SetMoneyActivity.getSenderMoney(activity)));
        }
    }
}
