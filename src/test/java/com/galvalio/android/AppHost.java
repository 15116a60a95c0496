package com.galvalio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.TeachUserActivity;
import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import replacement.Server;

/**
 * The host's part for the start and the job tests: brings up the server replacement, launches the
 * app from its launcher intent, and does what the system would do with the activities it starts
 * (create, pause, stop, finish, results) and the services it binds, while the looper and the
 * server run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppHost.RealTabHost.class, AppHost.RealTabSpec.class })
public abstract class AppHost {

	/** The framework's own TabHost in place of Robolectric's, which adds no tab views. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** How long a wait lasts before it fails. */
	public static final long TIMEOUT_MS = 20000;

	/** The activities on the screen stack, the top last. */
	protected final List<Screen> stack = new ArrayList<Screen>();
	private ShadowActivity anyShadow;

	static class Screen {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
		Screen caller;
		boolean stopped;

		Activity activity() {
			return controller.get();
		}
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	@Before
	public void startServer() {
		// bindService creates the app's own service and hands its binder on, as the system does
		System.setProperty("robolectric.bindRealServices", "true");
		System.setProperty("replacement.logdir", buildDir().getPath());
		Server.start();
		// the app keeps its open database in statics, which outlive a test's app: start afresh.
		// A reply of the last test still being handled holds the database, then the helper's lock:
		// take them in that order.
		Object db = org.robolectric.util.ReflectionHelpers.getStaticField(DZQSqliteOpenHelper.class, "writeable");
		synchronized (db != null ? db : DZQSqliteOpenHelper.class) {
			DZQApplication.userCount = 1;
			DZQSqliteOpenHelper.closeDBCheckIsUsing();
		}
	}

	/** Ends the screens (and so the services they bind), as leaving the app does. */
	@After
	public void closeScreens() {
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).controller.close();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The build folder (target/ or -Dbuild.dir), where the resource APK is. */
	public static File buildDir() {
		Properties p = new Properties();
		try (InputStream in = AppHost.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
			p.load(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return new File(p.getProperty("android_resource_apk")).getAbsoluteFile().getParentFile();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app as a launcher does: the package's MAIN/LAUNCHER activity. */
	public Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		if (intent == null) {
			throw new AssertionError("the manifest has no launcher activity");
		}
		start(intent, -1);
		return current();
	}

	/** The activity on top. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
	}

	/** Runs the main looper for ms of app time, following the activities it starts and ends. */
	public void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		follow();
	}

	/** Lets the looper and the server run (app time keeps pace with real time) until c holds. */
	public void waitUntil(String what, Condition c) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		try {
			idle(0);
			while (!c.holds()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what + "; showing " + describe());
				}
				Thread.sleep(20);
				idle(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the looper and the server run for ms of real time. */
	public void runFor(long ms) {
		final long end = System.currentTimeMillis() + ms;
		waitUntil("the time to pass", () -> System.currentTimeMillis() >= end);
	}

	/** Waits until an activity of this class is on top and returns it. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(final Class<T> type) {
		waitUntil(type.getSimpleName(), () -> type.isInstance(current()));
		return (T) current();
	}

	/** The activity of this class on the stack (under others too), or null. */
	public <T extends Activity> T find(Class<T> type) {
		for (Screen s : stack) {
			if (type.isInstance(s.activity())) {
				return type.cast(s.activity());
			}
		}
		return null;
	}

	/** Whether a shown text of the top activity holds s. */
	public boolean showing(String s) {
		for (String t : texts()) {
			if (t.contains(s)) {
				return true;
			}
		}
		return false;
	}

	/** Creates and runs a service the app started (not bound), as the system would. */
	public <T extends Service> T runStartedService(Class<T> type) {
		Intent i;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
				return Robolectric.buildService(type, i).create().startCommand(0, 1).get();
			}
		}
		throw new AssertionError("the app started no " + type.getSimpleName());
	}

	public void click(int id) {
		View v = current().findViewById(id);
		if (v == null || !v.isShown()) {
			throw new AssertionError("no visible view " + id + " on " + describe());
		}
		v.performClick();
		idle(0);
	}

	public void type(int id, String text) {
		((TextView) current().findViewById(id)).setText(text);
	}

	/** The texts (or, where empty, the hints) of the shown text views of the top activity. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		texts(current().getWindow().getDecorView(), out);
		return out;
	}

	private static void texts(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.toString().trim().length() > 0) {
				out.add(s.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}

	public String describe() {
		return current() == null ? "nothing" : current().getClass().getName() + " " + texts();
	}

	/** Draws the top activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
	public File png(String name) throws Exception {
		View v = current().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File(buildDir(), name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/**
	 * Makes an account on the server (if it has none yet) and stores it as logged in, with the
	 * setters the program calls after a login (SocketLoginCmd, then LoginActivity). The lid is
	 * left to IMService, which logs in over the socket with the stored account when it starts.
	 */
	public static long storeLogin(String account, String pwd, String name) {
		long uid = -1;
		for (Map<String, Object> u : Server.table("users")) {
			if (account.equals(u.get("mobile")) || account.equals(u.get("email"))) {
				uid = ((Number) u.get("id")).longValue();
			}
		}
		if (uid < 0) {
			uid = Server.addUser(account, pwd, name);
		}
		Application c = app();
		DZQPrefrence.setMyDZQAccount(c, account);
		DZQPrefrence.setMyDZQ_MD5Pwd(c, CommonUtil.getMD5(pwd));
		DZQPrefrence.setHasPwdForSinaOrQQ(c, true);
		DZQPrefrence.setMyUid(c, uid);
		DZQPrefrence.setAccountType(c, "dianziq");
		DZQPrefrence.setIsFirstLogined(c, true);
		DZQPrefrence.setIsRealLogined(c, true);
		return uid;
	}

	/**
	 * storeLogin, then the start as a user sees it: past the guide the main screen shows its first
	 * time, once IMService has logged in over the socket.
	 */
	public MainActivity startLoggedIn(String account, String pwd, String name) {
		storeLogin(account, pwd, name);
		launch();
		waitFor(TeachUserActivity.class);
		click(R.id.guide_activity_btn_skip);
		// the login reply stores the lid first, then the user's row the tabs read
		waitUntil("the IM login", () -> !CommonUtil.isEmpty(DZQPrefrence.getMyLid(app()))
				&& com.galvalio.android.bean.UserInfoBean.getMyInfo(app()) != null);
		return waitFor(MainActivity.class);
	}

	// ---------------------------------------------------------------- the system's part

	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			while (anyShadow != null && anyShadow.peekNextStartedActivityForResult() != null) {
				ShadowActivity.IntentForResult next = anyShadow.getNextStartedActivityForResult();
				shadowOf(app()).getNextStartedActivity();
				start(next.intent, next.requestCode);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).activity().isFinishing()) {
					end(stack.get(i));
					changed = true;
				}
			}
		}
	}

	/** Requests for screens of other apps (gallery, camera), kept for the test to answer. */
	protected final List<Intent> systemAsks = new ArrayList<Intent>();

	/** Answers the last request the top activity made to another app, as that app would. */
	public void answerSystem(int resultCode, Intent data) {
		shadowOf(current()).receiveResult(systemAsks.remove(systemAsks.size() - 1), resultCode, data);
		idle(0);
	}

	private void start(Intent intent, int requestCode) {
		if (intent.getComponent() == null && app().getPackageManager().resolveActivity(intent, 0) == null) {
			systemAsks.add(intent);
			return;
		}
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Screen was = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (was != null && was.activity().getClass().getName().equals(name) && !was.activity().isFinishing()
				&& ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || singleTop(name))) {
			// the single-top activity on top takes the intent in onNewIntent, as the system does
			was.controller.newIntent(intent);
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			for (Screen s : stack) {
				s.activity().finish();
			}
		} else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			boolean found = false;
			for (Screen s : stack) {
				found |= s.activity().getClass().getName().equals(name);
				if (found) {
					s.activity().finish();
				}
			}
		}
		Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && !top.stopped) {
			top.controller.pause();
		}
		Screen s = new Screen();
		s.intent = intent;
		s.requestCode = requestCode;
		s.caller = top;
		try {
			s.controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		stack.add(s);
		s.controller.setup();
		anyShadow = shadowOf(s.activity());
		if (top != null && !top.stopped) {
			top.controller.stop();
			top.stopped = true;
		}
	}

	private static boolean singleTop(String name) {
		try {
			return app().getPackageManager().getActivityInfo(new ComponentName(app(), name), 0).launchMode
					== ActivityInfo.LAUNCH_SINGLE_TOP;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void end(Screen s) {
		boolean wasTop = s == stack.get(stack.size() - 1);
		stack.remove(s);
		if (!s.stopped) {
			s.controller.pause();
		}
		if (s.requestCode >= 0 && stack.contains(s.caller)) {
			ShadowActivity done = shadowOf(s.activity());
			shadowOf(s.caller.activity()).receiveResult(s.intent, done.getResultCode(), done.getResultIntent());
		}
		Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (wasTop && top != null && top.stopped && !top.activity().isFinishing()) {
			top.controller.restart().resume();
			top.stopped = false;
		}
		s.controller.close();
	}
}
