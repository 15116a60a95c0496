/*
 * Back-key hook for BaseFragment's progress dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseFragmentDialogKeyListener implements DialogInterface.OnKeyListener {

    final BaseFragment fragment;

    BaseFragmentDialogKeyListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back while the dialog shows drops the current task id, so handleServiceMessage ignores
        // its late reply; returning false lets the dialog still cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.progressDialog.isShowing()) {
            fragment.removeCurrentTask();
        }
        return false;
    }
}
