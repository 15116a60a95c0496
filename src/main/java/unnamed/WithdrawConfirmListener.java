/*
 * Confirm handler for the wallet's withdraw dialog. It hides the keyboard and reads account, real
 * name and amount from three fields. It checks them in that order, showing a toast and returning
 * at the first failure. Only when every check passes does it start loading and send the name,
 * account and amount as a command.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.MyWalletActivity;
import com.galvalio.android.procotol.recruit.SendAlipayAccountCMD;
import com.galvalio.android.utils.AndroidUtil;

/***
 * 内置了一个activity引用
 */
public class WithdrawConfirmListener implements DialogInterface.OnClickListener {
  final MyWalletActivity activity;

  /**
   * The dialog's three input fields are held from construction so the click can read their text
   * later.
   */
  final EditText alipayAccountInput;
  final EditText nameInput;
  final EditText amountInput;

  public WithdrawConfirmListener(MyWalletActivity activity, EditText alipayAccountInput,
      EditText nameInput, EditText amountInput) {
    this.activity = activity;
    this.alipayAccountInput = alipayAccountInput;
    this.nameInput = nameInput;
    this.amountInput = amountInput;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 隐藏对话框打开的键盘
    AndroidUtil.hideCurrentKeyboard(MyWalletActivity.getHostActivity(activity));

    EditText alipayAccountInput = this.alipayAccountInput;
    EditText nameInput = this.nameInput;
    EditText amountInput = this.amountInput;

    String account = alipayAccountInput.getText().toString();
    String name = nameInput.getText().toString();
    String amount = amountInput.getText().toString();
    int money = 0;
    if (StringUtils.isEmpty(account)) {
      MyWalletActivity.showAccountToast(activity, "请填写支付宝账号");
      return;
    }
    if (StringUtils.isEmpty(name)) {
      MyWalletActivity.showNameToast(activity, "请填写真实姓名");
      return;
    }
    // The amount must parse as a whole number. Input such as "12.5", an empty string or a value
    // beyond int range throws and leads to the invalid-amount toast.
    try {
      money = Integer.parseInt(amount);
      // The comparison is strict: with a balance of 100, 150 is refused and exactly 100 is
      // allowed.
      if (money > activity.balance) {
        MyWalletActivity.showOverBalanceToast(activity, "提取金额超过你的余额");
        return;
      }
    } catch (Exception e) {
      MyWalletActivity.showAmountInvalidToast(activity, "请输入正确的金额");
      return;
    }

    // Reached only after all three checks pass; the command carries the parsed integer amount.
    MyWalletActivity.runDataLoad(activity);
    MyWalletActivity.handleCmdResult(activity,
        new SendAlipayAccountCMD(MyWalletActivity.getAppContext(activity), name, account, money));
  }
}
