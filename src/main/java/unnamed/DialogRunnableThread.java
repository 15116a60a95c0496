/*
 * Runs a job on whatever thread runs this Runnable while a progress dialog follows the screen's
 * lifecycle. The constructor registers the object as a lifecycle listener. Stopping the screen
 * hides the dialog and starting it shows the dialog again. The shared cleanup unregisters the
 * listener and dismisses the dialog. It is posted to the handler when the job ends, or run
 * directly when the screen is destroyed.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;

import com.android.camera.MonitoredActivity;

/**
 * Runs a job off the main thread while a progress dialog shows (BitmapUtil.showProgressAndRun).
 * The dialog follows its screen: hidden while the screen is stopped, shown again when it starts,
 * and dismissed when the job ends or the screen is destroyed.
 */
public class DialogRunnableThread extends EmptyMonitoredActivityListener implements Runnable {

	private final MonitoredActivity activity;
	private final Runnable job;
	private final ProgressDialog dialog;
	private final Handler handler;

	private final Runnable cleanup = new Runnable() {
		@Override
		public void run() {
			activity.removeLifeCycleListener(DialogRunnableThread.this);
			// A dialog without a window is not dismissed.
			if (dialog.getWindow() != null) {
				dialog.dismiss();
			}
		}
	};

	public DialogRunnableThread(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
		this.activity = activity;
		this.job = job;
		this.dialog = dialog;
		this.handler = handler;
		activity.addLifeCycleListener(this);
	}

	@Override
	public void run() {
		// Because of the finally block, the cleanup is posted even when the job throws.
		try {
			job.run();
		} finally {
			// Posting sends the cleanup to the handler's thread rather than running it on the
			// job's thread.
			handler.post(cleanup);
		}
	}

	@Override
	public void onActivityDestroyed(MonitoredActivity activity) {
		// The job goes on; only the dialog goes with the screen.
		cleanup.run();
		// Removes any cleanup already posted but not yet run, since it has just been done here.
		handler.removeCallbacks(cleanup);
	}

	@Override
	public void onActivityStopped(MonitoredActivity activity) {
		dialog.hide();
	}

	@Override
	public void onActivityStarted(MonitoredActivity activity) {
		dialog.show();
	}
}
