/*
 * Back-key hook for BaseActivity's dialog: pressing Back while it shows calls removeCurrentTask on
 * the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galvalio.android.activity.BaseActivity;

public class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    final BaseActivity activity;

    public DialogBackKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && BaseActivity.getDialog(activity).isShowing()) {
            activity.removeCurrentTask();
        }
        // Returning false leaves the key to the dialog's default handling, so Back still reaches
        // it.
        return false;
    }
}
