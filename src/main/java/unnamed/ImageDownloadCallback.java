/*
 * Turns the outcome of an image download for a push message into a notification and an in-app
 * new-message signal. On success the image is decoded, cached as a JPEG and shown in the
 * notification; on failure, or when the bytes don't decode, the notification is shown without an
 * image. Both paths read the same fields of the shared task and, when the task has an IM service,
 * broadcast within the app's own package and send message 100040 to Tab1MsgFragment.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadCallback implements DownloadListener2 {
    final ImageDownloadTask task;

    ImageDownloadCallback(ImageDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(String message) {
        // Notification errors are logged and swallowed so the broadcast below still runs.
        try {
            if (UserPrefs.isNotifyEnabled(task.context))
                NotificationHelper.show(task.context, null, task.userId, task.text, 1, null, null);
        } catch (Exception e) {
            LogUtil.warn("PushHandle", "show notification error", e);
        } //弹出推送通知
        if (task.imService != null) {
            task.context.sendBroadcast(new Intent("action_notify_new_msg").setPackage(task.context.getPackageName()));
            task.imService.sendMessage(null, "Tab1MsgFragment", 100040);
        }
    }

    @Override
    public void onSuccess(byte[] data, String url, boolean lastModified, String etag) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        if (bitmap != null) {
            // The cache file is named by the text before the first dot, so avatar.png is saved as
            // avatar.
            File file = new File(ImageDefaults.cacheDir, task.fileName.split("\\.")[0]);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream); //下载完后写入文件
            } catch (Exception e) {
                LogUtil.warn("PushHandle", "save bitmap to file error", e);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The notification is shown even when saving the file failed.
            try {
                if (UserPrefs.isNotifyEnabled(task.context))
                    NotificationHelper.show(task.context, bitmap, task.userId, task.text, 1, null, null);
            } catch (Exception e) {
                LogUtil.warn("PushHandle", "show notification error", e);
            } //弹出推送通知
            if (task.imService != null) {
                task.context.sendBroadcast(new Intent("action_notify_new_msg").setPackage(task.context.getPackageName()));
                task.imService.sendMessage(null, "Tab1MsgFragment", 100040);
            }
        } else {
            onFailure(null);
        }
    }
}
