/*
 * Checks for a new version in the settings, accepts the update dialog, and runs the started
 * DownloadService until its notification reports the download as finished. The file written under
 * the update folder must then open as a zip archive with a classes.dex entry. mountStorage comes
 * first so the service has storage to write to.
 */
package com.galvalio.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.service.DownloadService;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;

/** check for a new version in the settings and download it through DownloadService to a file. */
public class NewVersionTest extends AccountHost {

	@Test
	public void downloadsTheNewVersion() throws Exception {
		mountStorage();
		openSettings("新版本");
		click(R.id.layo_check_new_version);
		waitUntil("the update dialog", () -> "发现电子圈新版本！".equals(dialogTitle()));
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("开始更新", lastToast());
		// Pressing the button only starts the service; the test has to run it before any download
		// can happen.
		runStartedService(DownloadService.class);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil("the download", () -> {
			// The notification is looked up by the app's update notification id.
			Notification n = shadowOf(nm).getNotification(R.id.app_update_notificaiton_id);
			// String.valueOf guards against a null ticker, which becomes "null" and simply fails
			// the match.
			return n != null && "下载完毕".equals(String.valueOf(n.tickerText));
		});
		File apk = new File(DZQConstant.PATH_UPDATE_FOLDER, "galvalio-2.4.apk");
		// ZipFile throws if the file is not a valid archive, and the resource block closes the
		// file afterwards.
		try (ZipFile z = new ZipFile(apk)) {
			assertTrue(z.getEntry("classes.dex") != null);
		}
	}
}
