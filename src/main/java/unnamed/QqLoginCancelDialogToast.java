/*
 * UI-thread task for a cancelled login progress dialog: it reaches the activity through two
 * listener hops, shows a cancel toast, then finishes the activity.
 */
package unnamed;

import android.widget.Toast;

class QqLoginCancelDialogToast implements Runnable {

    final QqLoginCancelListener listener;

    QqLoginCancelDialogToast(QqLoginCancelListener listener) {

        this.listener = listener;

    }

    @Override
    public void run() {

        Toast.makeText(listener.listener.activity.getApplicationContext(), "取消QQ登录", Toast.LENGTH_SHORT).show();
        listener.listener.activity.finish();

    }

}
