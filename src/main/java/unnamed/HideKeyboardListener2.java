/*
 * Dialog button handler on the wallet screen that hides the soft keyboard for a text field, using
 * the field's own context.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvalio.android.activity.recruit.MyWalletActivity;
import com.galvalio.android.utils.AndroidUtil;

/***
 * 内置了一个activity引用
 */
public class HideKeyboardListener2 implements DialogInterface.OnClickListener {
  final MyWalletActivity activity;
  final EditText input;

  public HideKeyboardListener2(MyWalletActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The which argument is ignored, so every button wired to this listener hides the keyboard in
    // the same way.
    AndroidUtil.hideKeyboard(input.getContext(), input);
  }
}
