/*
 * Shows the upload failure toast; ImageUploadTask posts it from its background thread through
 * runOnUiThread.
 */
package unnamed;

import android.widget.Toast;

class UploadFailToast implements Runnable {
	final ImageUploadTask task;

	UploadFailToast(ImageUploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(this.task.activity.getApplicationContext(),
				"上传图片失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
