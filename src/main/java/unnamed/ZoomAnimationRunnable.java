/*
 * Animates a zoom on an ImageViewTouchBase linearly over time. Each run computes the zoom from the
 * elapsed milliseconds, passes it with the fixed center point to the view's a method, and reposts
 * itself through the view's l member until duration is reached.
 */
package unnamed;

import com.android.camera.ImageViewTouchBase;

public class ZoomAnimationRunnable implements Runnable {

	final ImageViewTouchBase view;

	final float duration;

	final long startTime;

	final float startZoom;

	final float zoomStep;

	final float centerX;

	final float centerY;

	public ZoomAnimationRunnable(ImageViewTouchBase view, float duration, long startTime, float startZoom, float zoomStep, float centerX, float centerY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startZoom = startZoom;
		this.zoomStep = zoomStep;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Elapsed time is capped at duration, so the last frame lands exactly on the target zoom.
		float currentTime = Math.min(duration, (float) (now - startTime));
		// With startZoom 1, zoomStep 0.005 and duration 200, the zoom is 1.5 at 100 ms and 2.0
		// from 200 ms on.
		float currentZoom = startZoom + zoomStep * currentTime;
		this.view.a(currentZoom, centerX, centerY);

		// The frame that reaches duration is drawn but not reposted, which ends the animation.
		if (currentTime < duration) {
			this.view.l.post(this);
		}
	}
}
