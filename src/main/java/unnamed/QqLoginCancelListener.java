/*
 * Dialog cancel listener that posts QqLoginCancelDialogToast through runOnUiThread, so the cancel
 * toast and the activity finish run on the UI thread.
 */
package unnamed;

import android.content.DialogInterface;

class QqLoginCancelListener implements DialogInterface.OnCancelListener {

    final QqLoginListener listener;

    QqLoginCancelListener(QqLoginListener listener) {

        this.listener = listener;

    }

    @Override
    public void onCancel(DialogInterface dialog) {

        listener.activity.runOnUiThread(new QqLoginCancelDialogToast(this));

    }

}
