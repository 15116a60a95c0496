/*
 * Shows a download as one updatable notification. Progress callbacks redraw a progress bar and
 * percentage text, completion turns the notification into a tap-to-install prompt for the
 * downloaded package file, and cancellation removes it. Completion and cancellation both stop the
 * owning service. Every update reuses the same notification id, so each notify call replaces the
 * previous notification rather than adding another.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.galvalio.android.R;
import com.galvalio.android.service.DownloadService;

public class DownloadNotifier implements DownloadListener {
    /**
     * The notification and its custom views are changed in place and reposted on each update.
     */
    final Notification notification;
    final RemoteViews views;
    final NotificationManager manager;
    final DownloadService service;

    
    public DownloadNotifier(DownloadService service,
            Notification notification, RemoteViews views, NotificationManager manager) {
        this.service = service;
        this.notification = notification;
        this.views = views;
        this.manager = manager;
    }

    @Override
    public void onCancelled() {
        manager.cancel(R.string.notification_update_id);
        this.service.stopSelf();
    }

    @Override
    public void onProgress(long downloadedLength, long totalLength) {
        Logger.verbose("DownloadService", downloadedLength + "   " + totalLength);
        // Nothing is posted when the downloaded length is not below the total, which includes a
        // zero total. The final state comes from onComplete instead. Example: 512 of 2048 bytes
        // gives a rate of 25.
        if (downloadedLength < totalLength)
        {
            int rate = (int) ((double)downloadedLength / totalLength * 100);
            views.setTextViewText(R.id.noti_textview_id, "新版本下载中..."+rate+"%");
            views.setProgressBar(R.id.noti_progressbar_id, 100, rate, false);
            notification.contentView = views;
            manager.notify(R.string.notification_update_id, notification);   
        }
    }

    @Override
    public void onComplete(String absoluteFilePath) {
        Logger.warn("DownloadService", "下载完成，apk path : " + absoluteFilePath);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.parse("file://" + absoluteFilePath),
                "application/vnd.android.package-archive");
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's data, so
        // a tap opens the installer for the newest file.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = pendingIntent;
        views.setTextViewText(R.id.noti_textview_id, "下载完毕，请点击安装。");
        views.setProgressBar(R.id.noti_progressbar_id, 100, 100, false);
        notification.contentView = views;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.tickerText = "下载完毕";
        // Auto-cancel removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(R.string.notification_update_id, notification);
        
        this.service.stopSelf();
    }

}
