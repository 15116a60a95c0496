/*
 * Button handler on the money-setting screen that submits the job's reward amounts. A position
 * money of zero or less shows a notice instead. Otherwise it calls refreshAll and runs an
 * UpdateJobRewardInfoCMD with the job id, the position money, and the sender money.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.SetMoneyActivity;
import com.galvalio.android.procotol.recruit.UpdateJobRewardInfoCMD;

public class ConfirmRewardDialogListener implements View.OnClickListener {
    final SetMoneyActivity activity;

    public ConfirmRewardDialogListener(SetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Zero, which includes the reset state after empty input, blocks the request just as a
        // negative amount does.
        if (SetMoneyActivity.getPositionMoney(activity) <= 0) {
            SetMoneyActivity.showNotice(activity, "请设置悬赏金额");
        } else {
            SetMoneyActivity.refreshAll(activity);
            SetMoneyActivity.runCommand(activity, new UpdateJobRewardInfoCMD(SetMoneyActivity
                    .getContextFor(activity), activity.jobId, SetMoneyActivity.getPositionMoney(activity),
                    SetMoneyActivity.getSenderMoney(activity)));
        }
    }
}
