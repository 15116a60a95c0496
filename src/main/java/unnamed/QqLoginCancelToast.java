/*
 * UI-thread task run when the QQ login flow itself is cancelled: it shows a short cancel toast,
 * then finishes the login activity.
 */
package unnamed;

import android.widget.Toast;

class QqLoginCancelToast implements Runnable {

    final QqLoginListener listener;

    QqLoginCancelToast(QqLoginListener listener) {

        this.listener = listener;

    }

    @Override
    public void run() {

        Toast.makeText(listener.activity.getApplicationContext(), "取消QQ登录", Toast.LENGTH_SHORT).show();
        listener.activity.finish();

    }

}
