/*
 * Validates the typed recharge amount and, if it passes, sends an order-sign request for it. Empty
 * input, unparseable text and amounts under 1 each show a message and stop. Empty and unparseable
 * input also move focus back to the field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.AddMoneyActivity;
import com.galvalio.android.procotol.recruit.GetServerOrderSignCMD;

public class RechargeClickListener implements View.OnClickListener {
    final AddMoneyActivity activity;
    final EditText moneyEdit;

    public RechargeClickListener(AddMoneyActivity activity, EditText moneyEdit) {
        this.activity = activity;
        this.moneyEdit = moneyEdit;
    }

    @Override
    public void onClick(View v) {
        String moneyStr = moneyEdit.getText().toString();
        if (!StringUtils.isEmpty(moneyStr)) {
            try {
                // Double.valueOf throws for text such as 'abc', which lands in the catch below;
                // surrounding spaces are accepted.
                double money = Double.valueOf(moneyStr);
                // 0.5 is rejected here while 1 and 10 pass; 'NaN' parses but also fails this test.
                if (money >= 1) {
                    AddMoneyActivity.showLoading(activity);

                    GetServerOrderSignCMD cmd = new GetServerOrderSignCMD(AddMoneyActivity.getContext(activity), money);
                    AddMoneyActivity.sendRequest(activity, cmd);
                } else {
                    AddMoneyActivity.showMessage(activity, "至少充值1元");
                }
            } catch (Exception e) {
                AddMoneyActivity.showToast(activity, "请填写正确的金额");
                moneyEdit.requestFocus();
            }
        } else {
            AddMoneyActivity.showError(activity, "请填写充值金额");
            moneyEdit.requestFocus();
        }
    }
}
