/*
 * Dialog button handler for the wallet screen whose click does nothing, leaving the dialog's own
 * behavior as the only effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.MyWalletActivity;

/***
 * 内置了一个activity引用
 * 什么也不做的DialogListener
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {
  final MyWalletActivity activity;

  public NoOpDialogListener(MyWalletActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // no implement
  }
}
