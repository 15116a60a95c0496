/*
 * Ends the recharge screen with a result that matches the payment outcome. Success returns
 * RESULT_OK with cmd.money as 'data', failure returns RESULT_CANCELED with no intent, and pending
 * returns RESULT_OK with -1.0. The caller can therefore tell success from pending only by the
 * 'data' value, not by the result code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galvalio.android.activity.recruit.AddMoneyActivity;
import com.galvalio.android.procotol.recruit.GetServerOrderSignCMD;

public class RechargeResultCallback implements PayCallback {
    final AddMoneyActivity activity;
    final GetServerOrderSignCMD cmd;

    public RechargeResultCallback(AddMoneyActivity activity, GetServerOrderSignCMD cmd) {
        this.activity = activity;
        this.cmd = cmd;
    }

    @Override
    public void onPaySuccess() {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", cmd.money));
        activity.finish();
    }

    @Override
    public void onPayFailure() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onPayPending() {
        // -1.0 marks a result without a confirmed amount
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", -1.0));
        activity.finish();
    }
}
