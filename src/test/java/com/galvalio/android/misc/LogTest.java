/*
 * Runs two start-up checks. In the first, a location set on the location client before launch is
 * kept in preferences as "lon,lat" text with the city, and then goes out with a share posted from
 * the compose screen. In the second, a crash log placed in preferences is uploaded on the next
 * logged-in start and the preference is then emptied. The row helper looks up server rows by one
 * field. The test location is cleared in finally so that later tests start without it.
 */
package com.galvalio.android.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galvalio.android.AppHost;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.utils.CrashUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import replacement.Server;

/** the place the location service reports at the start goes out with what I post; a crash log reaches the server. */
@Config(qualifiers = "h1600dp")
public class LogTest extends AppHost {

	/**
	 * Returns the first row in table order whose field equals value, or null when no row does.
	 * value must not be null, and equals is type-strict, so a long uid matches only a Long field.
	 */
	static Map<String, Object> row(String table, String field, Object value) {
		for (Map<String, Object> r : Server.table(table)) {
			if (value.equals(r.get(field))) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void theStartsPlaceGoesWithAPostedShare() {
		BDLocation here = new BDLocation();
		here.setLongitude(121.47);
		here.setLatitude(31.22);
		here.setCity("上海");
		// Set before the app starts so that the first location the app receives is this place.
		LocationClient.setTestLocation(here);
		mountStorage();
		try {
			startLoggedIn(newMobile(), "secret1", "定位的人J55");
			// Waits rather than asserts because the location arrives asynchronously after start.
			waitUntil("the place stored", () -> "121.47,31.22".equals(DZQPrefrence.getMyLoc(app())));
			assertEquals("上海", DZQPrefrence.getMyCity(app()));

			click(R.id.btn_top_activity_function);
			clickInPopup(R.id.bt_send_share);
			waitFor(SendTextWithImageActivity.class);
			type(R.id.etContent, "在张江调板子J55");
			click(R.id.tvChoice);
			chooseInDialog(0);
			click(R.id.topbar_btnright);
			waitFor(MainActivity.class);
			waitUntil("the share posted", () -> row("shares", "title", "在张江调板子J55") != null);
			Map<String, Object> s = row("shares", "title", "在张江调板子J55");
			// Compares with a 1e-9 tolerance because the coordinates pass through text and back to
			// doubles.
			assertEquals(121.47, ((Number) s.get("lon")).doubleValue(), 1e-9);
			assertEquals(31.22, ((Number) s.get("lat")).doubleValue(), 1e-9);
		} finally {
			LocationClient.setTestLocation(null);
		}
	}

	/**
	 * The crash handler keeps the log of a crash (CrashUtil.collectErrorrLog, under the last-error
	 * preference) and ends the process, which a test cannot let it do; the next start sends it.
	 */
	@Test
	public void theNextStartSendsTheLastCrashLog() {
		String account = newMobile();
		long uid = storeLogin(account, "secret1", "崩溃过的人J55");
		String log;
		try {
			// parseInt always throws here, so the log is built from a real NumberFormatException
			// with a real stack. The AssertionError only fires if it does not throw.
			Integer.parseInt("not a number J55");
			throw new AssertionError();
		} catch (NumberFormatException e) {
			// The stored text is a version line followed by CrashUtil's rendering of the
			// throwable.
			log = "电子圈版本号：2.3\n" + CrashUtil.collectErrorrLog(new RuntimeException(e));
		}
		DZQPrefrence.setLastErrorLog(app(), log);
		startLoggedIn(account, "secret1", "崩溃过的人J55");
		// Waits for both the upload and the emptied preference, since the app clears the log only
		// after sending it.
		waitUntil("the log sent and cleared", () -> row("errorLogs", "uid", uid) != null && DZQPrefrence.getLastErrorLog(app()).isEmpty());
		// The server row is expected to hold the log trimmed of its surrounding whitespace.
		assertEquals(log.trim(), row("errorLogs", "uid", uid).get("stackTrace"));
		// Pins CrashUtil's format: the exception line, then " at: " with the class, method and
		// line of each frame.
		assertTrue(log.contains("java.lang.NumberFormatException: For input string: \"not a number J55\"\n at: java.lang.NumberFormatException (method: forInputString line: "));
	}
}
