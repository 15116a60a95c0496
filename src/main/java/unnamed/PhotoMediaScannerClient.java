/*
 * Receives media scanner connection events for the single-photo browser. On connect it sets the
 * activity's scan-started flag, which MediaScanRetryTask polls before it asks for a scan. Both
 * events are logged.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.galvalio.android.activity.SinglePhotoBrowserActivity;

public class PhotoMediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

	final SinglePhotoBrowserActivity activity;

	public PhotoMediaScannerClient(SinglePhotoBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMediaScannerConnected() {
		// Until this runs, MediaScanRetryTask keeps re-posting itself instead of scanning.
		SinglePhotoBrowserActivity.setScanStarted(this.activity, true);
		LogUtil.warn("SinglePhotoBrowserActivity", "多媒体扫描服务连接成功");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		LogUtil.warn("SinglePhotoBrowserActivity", "多媒体扫描完成   path:" + path + " Uri:" + uri);
	}
}
