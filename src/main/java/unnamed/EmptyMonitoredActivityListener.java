/*
 * No-op activity lifecycle listener for callers that must supply one but need no reaction to
 * create, start, stop or destroy events.
 */
package unnamed;

import com.android.camera.MonitoredActivity;

public class EmptyMonitoredActivityListener implements ActivityLifecycleListener {

	@Override
	public void onActivityCreated(MonitoredActivity activity) {
	}

	@Override
	public void onActivityStarted(MonitoredActivity activity) {
	}

	@Override
	public void onActivityStopped(MonitoredActivity activity) {
	}

	@Override
	public void onActivityDestroyed(MonitoredActivity activity) {
	}

}
