// Small working replacement for the camera app's com.android.camera.MonitoredActivity: an
// Activity that tells its lifecycle listeners (unnamed.ActivityLifecycleListener) when it is
// created, started, stopped and destroyed, so a background job can follow the screen it serves.
package com.android.camera;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.ActivityLifecycleListener;

public class MonitoredActivity extends Activity {

	private final ArrayList<ActivityLifecycleListener> listeners = new ArrayList<ActivityLifecycleListener>();

	public void addLifeCycleListener(ActivityLifecycleListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeLifeCycleListener(ActivityLifecycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(listeners)) {
			l.onActivityCreated(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(listeners)) {
			l.onActivityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(listeners)) {
			l.onActivityStopped(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(listeners)) {
			l.onActivityDestroyed(this);
		}
	}
}
