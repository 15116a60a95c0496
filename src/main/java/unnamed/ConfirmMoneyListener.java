/*
 * Confirm handler for the reward-amount dialog that hides the keyboard, parses the entered text,
 * and updates the reward amounts on the money-setting screen. A positive amount within the balance
 * becomes the position money. The sender share is that amount times the suggestion ratio, and the
 * interviewer field shows StringUtil.formatRemainder of the two. Empty input resets the amounts to
 * zero. A non-positive, over-balance, or unparseable amount leaves the stored amounts unchanged
 * and only updates the footer button.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.SetMoneyActivity;
import com.galvalio.android.utils.AndroidUtil;

public class ConfirmMoneyListener implements DialogInterface.OnClickListener {
    final SetMoneyActivity activity;
    final EditText editText;

    public ConfirmMoneyListener(SetMoneyActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtil.hideKeyboard(editText.getContext(), editText);
        String money = editText.getText().toString();
        if (!StringUtil.isEmpty(money)) {
            try {
                // Text that is not a number makes Double.valueOf throw; the catch below turns that
                // into a footer-button update with no change to the amounts.
                double doubleMoney = Double.valueOf(money);
                // Example: with a balance of 100, entering 150 takes the over-balance branch and
                // shows a message, while entering 0 or -5 only updates the footer button.
                if (doubleMoney <= SetMoneyActivity.getMyMoney(activity)) {
                    if (doubleMoney <= 0) {
                        SetMoneyActivity.updateFooterButton(activity);
                    } else {
                        SetMoneyActivity.setPositionMoney(activity, doubleMoney);
                        Logger.error(SetMoneyActivity.getLogTag(activity),
                                "ratio : " + SetMoneyActivity.getSuggestionRatio(activity)
                                        + "  userSetMoney : " + SetMoneyActivity.getPositionMoney(activity));
                        // The sender share is computed from the stored position money, so
                        // setPositionMoney above must run first; the three display fields are then
                        // filled from the stored values.
                        SetMoneyActivity.setSenderMoney(activity, StringUtil.multiply(
                                SetMoneyActivity.getPositionMoney(activity),
                                SetMoneyActivity.getSuggestionRatio(activity)));
                        Logger.error(SetMoneyActivity.getRequestTag(activity),
                                "senderCanGetMoney : " + SetMoneyActivity.getSenderMoney(activity));
                        activity.positionMoneyView.setText(String.valueOf(SetMoneyActivity
                                .getPositionMoney(activity)));
                        activity.senderMoneyView.setText(String.valueOf(SetMoneyActivity.getSenderMoney(activity)));
                        activity.interviewerMoneyView.setText(StringUtil.formatRemainder(
                                SetMoneyActivity.getPositionMoney(activity),
                                SetMoneyActivity.getSenderMoney(activity)));
                        SetMoneyActivity.updateNextButton(activity);
                    }
                } else {
                    SetMoneyActivity.updateFooterButton(activity);
                    SetMoneyActivity.showMessage(activity, "设置金额超过您的余额");
                }
            } catch (Exception e) {
                SetMoneyActivity.updateFooterButton(activity);
                e.printStackTrace();
            }
        } else {
            // Empty input resets both stored amounts and all three display fields to zero before
            // the footer button is updated.
            SetMoneyActivity.setPositionMoney(activity, 0.0);
            SetMoneyActivity.setSenderMoney(activity, 0.0);
            activity.positionMoneyView.setText("0");
            activity.senderMoneyView.setText("0.0");
            activity.interviewerMoneyView.setText("0.0");
            SetMoneyActivity.updateFooterButton(activity);
        }
    }
}
