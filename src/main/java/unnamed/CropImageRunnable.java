/*
 * Runs host.showHighlight, invalidates the object returned by CropImage.d, and when that object's
 * a holds exactly one entry stores it as the crop image's b and calls a(true) on it.
 */
package unnamed;

import com.android.camera.CropImage;

class CropImageRunnable implements Runnable {
	final CropHighlightTask host;

	CropImageRunnable(CropHighlightTask task) {
		host = task;
	}

	@Override
	public void run() {
		host.showHighlight();
		CropImage.d(host.cropImage).invalidate();
		if (CropImage.d(host.cropImage).a.size() == 1) {
			host.cropImage.b = CropImage.d(host.cropImage).a.get(0);
			host.cropImage.b.a(true);
		}
	}
}
