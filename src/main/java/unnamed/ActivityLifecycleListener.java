/*
 * Callbacks for the created, started, stopped and destroyed steps of a MonitoredActivity, each
 * given the activity whose state changed.
 */
package unnamed;

import com.android.camera.MonitoredActivity;

public interface ActivityLifecycleListener {
	public void onActivityCreated(MonitoredActivity activity);
	public void onActivityStarted(MonitoredActivity activity);
	public void onActivityStopped(MonitoredActivity activity);
	public void onActivityDestroyed(MonitoredActivity activity);
}
