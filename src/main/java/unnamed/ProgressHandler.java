/*
 * Polls a download task every two seconds and passes its downloaded and total lengths to the
 * task's listener, on the looper it was given.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ProgressHandler extends Handler {
    /**
     * The weak reference lets the task be collected. Once it is collected or cancelled, polling
     * stops.
     */
    private final WeakReference<DownloadTask> taskRef;

    public ProgressHandler(Looper looper, DownloadTask task) {
        super(looper);
        taskRef = new WeakReference<DownloadTask>(task);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    	if (taskRef.get() != null&&!taskRef.get().cancelled)
        {
            taskRef.get().listener.onProgress(
                    taskRef.get().downloadedLength,
                    taskRef.get().totalLength);
            sendEmptyMessageDelayed(0, 2000);
        }
    }
}
