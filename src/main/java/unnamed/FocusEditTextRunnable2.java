/*
 * A Runnable that moves focus to a wallet-screen text field and then asks for the soft keyboard
 * for that field.
 */
package unnamed;

import android.widget.EditText;

import com.galvalio.android.activity.recruit.MyWalletActivity;
import com.galvalio.android.utils.AndroidUtil;

/**
 * Focuses the input and opens the keyboard.
 */
public class FocusEditTextRunnable2 implements Runnable {
  final MyWalletActivity activity;
  final EditText input;

  public FocusEditTextRunnable2(MyWalletActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public void run() {
    final EditText input = this.input;
    // Focus is requested first so that the field is already the focused view when the keyboard is
    // requested for it.
    input.requestFocus();
    AndroidUtil.showKeyboard(MyWalletActivity.getHostContext(activity), input);
  }
}
