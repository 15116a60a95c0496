/*
 * UploadImagesTask posts this to the UI thread when some photos failed to upload: it closes the
 * progress dialog and shows a short toast asking the user to retry.
 */
package unnamed;

import android.widget.Toast;

class UploadFailedRunnable implements Runnable {
    final UploadImagesTask task;

    UploadFailedRunnable(final UploadImagesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dismissDialog();
        Toast.makeText(task.activity.getApplicationContext(), "上传图片失败，请重试", 0).show();
    }
}
