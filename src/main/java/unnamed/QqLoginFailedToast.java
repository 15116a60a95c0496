/*
 * UI-thread task for a failed QQ login: it shows a short failure toast asking the user to retry,
 * then finishes the login activity.
 */
package unnamed;

import android.widget.Toast;

class QqLoginFailedToast implements Runnable {

    final QqLoginListener listener;

    QqLoginFailedToast(QqLoginListener listener) {

        this.listener = listener;

    }

    @Override
    public void run() {

        Toast.makeText(listener.activity.getApplicationContext(), "QQ登录失败，请重试", Toast.LENGTH_SHORT).show();
        listener.activity.finish();

    }

}
