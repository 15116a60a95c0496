package com.galvalio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.TeachUserActivity;
import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.service.ReceiveTask;
import com.galvalio.android.service.SendTask;
import com.galvalio.android.utils.CommonUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import replacement.Server;
import replacement.Store;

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
		// take them in that order, again if a handle was opened meanwhile.
		while (true) {
			Object r = ReflectionHelpers.getStaticField(DZQSqliteOpenHelper.class, "readable");
			Object w = ReflectionHelpers.getStaticField(DZQSqliteOpenHelper.class, "writeable");
			synchronized (r != null ? r : DZQSqliteOpenHelper.class) {
				synchronized (w != null ? w : DZQSqliteOpenHelper.class) {
					synchronized (ReflectionHelpers.getStaticField(DZQSqliteOpenHelper.class, "lock")) {
						if (r == ReflectionHelpers.getStaticField(DZQSqliteOpenHelper.class, "readable")
								&& w == ReflectionHelpers.getStaticField(DZQSqliteOpenHelper.class, "writeable")) {
							DZQApplication.userCount = 1;
							DZQSqliteOpenHelper.closeDBCheckIsUsing();
							return;
						}
					}
				}
			}
		}
	}

	/** Ends the screens (and so the services they bind), as leaving the app does. */
	@After
	public void closeScreens() throws InterruptedException {
		// replies to what the last screens asked are let in first (app time stands still), or they
		// would land in the next test
		for (long end = System.currentTimeMillis() + 100; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).controller.close();
		}
		// the system ends the services still bound with the app
		for (ServiceConnection c : new ArrayList<ServiceConnection>(shadowOf(app()).getBoundServiceConnections())) {
			app().unbindService(c);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// the IM threads of the ended services stop once their socket is gone and they wake from
		// their sleep; none may run on into the next test's app
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		for (List<Thread> im = imThreads(); !im.isEmpty(); im = imThreads()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("IM threads still running: " + im);
			}
			Server.closeImConnections();
			for (Thread t : im) {
				StackTraceElement[] at = t.getStackTrace();
				if (at.length > 0 && at[0].getMethodName().equals("sleep")) {
					t.interrupt();
				}
			}
			Thread.sleep(20);
		}
	}

	/** The live send and receive threads of IMServices (of this test or any earlier one). */
	private static List<Thread> imThreads() {
		List<Thread> out = new ArrayList<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : e.getValue()) {
				if (f.getClassName().equals(SendTask.class.getName()) || f.getClassName().equals(ReceiveTask.class.getName())) {
					out.add(e.getKey());
					break;
				}
			}
		}
		return out;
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
		Map<String, Object> u = userOf(account);
		long uid = u != null ? ((Number) u.get("id")).longValue() : Server.addUser(account, pwd, name);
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

	// ---------------------------------------------------------------- what the job tests share

	private static final AtomicInteger SEQ = new AtomicInteger();

	/** A mobile number no other test of this JVM has used (its last four digits too). */
	public static String newMobile() {
		return String.format("1360%03d%04d", (System.nanoTime() / 1000) % 1000, SEQ.incrementAndGet());
	}

	/** The server's user of this account (mobile or email), or null. */
	public static Map<String, Object> userOf(String account) {
		for (Map<String, Object> u : Server.table("users")) {
			if (account.equals(u.get("mobile")) || account.equals(u.get("email"))) {
				return u;
			}
		}
		return null;
	}

	/** The server's row of a table with this id, or null. */
	public static Map<String, Object> record(String table, long id) {
		return Store.get().byId(table, id);
	}

	/** A device with a mounted card with free room, as the app checks before it keeps files there. */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
	}

	/** A picture as the gallery holds it. */
	public static File picture(String name) throws Exception {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillOval(40, 20, 200, 200);
		File f = new File(buildDir(), name);
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** Answers the gallery the top screen asked for with a new picture. */
	public void answerGallery(String name) throws Exception {
		answerSystem(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name))));
	}

	/** A provider of the phone (media store, contacts) that only answers queries. */
	public abstract static class QueryProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the tab of the main screen at this index, as the user does. */
	public void openTab(MainActivity m, int index) {
		MainActivity.getTabHost(m).getTabWidget().getChildTabViewAt(index).performClick();
		idle(0);
	}

	/** The back key on the top screen. */
	public void back() {
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	/** The first shown text view under v whose text holds s, or null. */
	public static View findText(View v, String s) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), s);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The first view of this type under v (v itself too), or null. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Taps the shown text holding s on the top screen as a user would: its button, row or grid cell. */
	public void tapText(String s) {
		tapText(current().getWindow().getDecorView(), s);
	}

	/** Taps the feed's discover cell named s once the grid holds it; a feed row may show the same word sooner. */
	public void tapDiscover(String s) {
		waitUntil("the discover grid", () -> findText(current().findViewById(R.id.gv_dt_header), s) != null);
		tapText(current().findViewById(R.id.gv_dt_header), s);
	}

	/** Taps the text holding s within a view tree (a popup's content): the nearest view that takes the click. */
	public void tapText(View root, String s) {
		View v = findText(root, s);
		if (v == null) {
			throw new AssertionError("no shown text \"" + s + "\" on " + describe());
		}
		for (View p = v; p != null; p = p != root && p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.hasOnClickListeners()) {
				p.performClick();
				break;
			}
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				break;
			}
		}
		idle(0);
	}

	/** Clicks the row of a list whose shown texts hold s, as a tap does. */
	public void clickRow(AdapterView<?> list, String s) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (findText(row, s) != null) {
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				idle(0);
				return;
			}
		}
		throw new AssertionError("no row " + s + " on " + describe());
	}

	/** The list row (of the top screen) that shows this text. */
	public View rowOf(String text) {
		View v = findText(current().getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no row showing " + text + " on " + describe());
		}
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Clicks the view with this id in the row (or other part) of the top screen that shows text s. */
	public void clickInRow(String s, int id) {
		clickInRow(current().getWindow().getDecorView(), s, id);
	}

	/** Clicks the view with this id in the part of root (a list) that shows text s. */
	public void clickInRow(View root, String s, int id) {
		View v = findText(root, s);
		while (v != null && v.findViewById(id) == null) {
			v = v != root && v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null || !v.findViewById(id).isShown()) {
			throw new AssertionError("no shown view " + id + " near " + s + " on " + describe());
		}
		v.findViewById(id).performClick();
		idle(0);
	}

	/** Clicks the view of this id inside the latest popup's content. */
	public void clickInPopup(int id) {
		clickInPopup(null, id);
	}

	/** Clicks the view of this id inside a popup's content (the latest popup's when w is null). */
	public void clickInPopup(PopupWindow w, int id) {
		(w != null ? w : shadowOf(app()).getLatestPopupWindow()).getContentView().findViewById(id).performClick();
		idle(0);
	}

	/** The shown dialog holding this text, once it shows (an AlertDialog where the caller takes one). */
	@SuppressWarnings("unchecked")
	public <T extends Dialog> T dialog(final String text) {
		final Dialog[] d = new Dialog[1];
		waitUntil("the dialog " + text, () -> {
			for (Dialog x : ShadowDialog.getShownDialogs()) {
				if (x.isShowing() && findText(x.getWindow().getDecorView(), text) != null) {
					d[0] = x;
				}
			}
			return d[0] != null;
		});
		return (T) d[0];
	}

	/** Clicks a button (DialogInterface.BUTTON_*) of a dialog. */
	public void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle(0);
	}

	/** Clicks a button (DialogInterface.BUTTON_*) of the alert dialog on top. */
	public void pressDialog(int which) {
		press(ShadowAlertDialog.getLatestAlertDialog(), which);
	}

	/** Picks item k of the item list of the alert dialog on top. */
	public void chooseInDialog(int k) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(k);
		idle(0);
	}

	/** Types into the text field of the dialog on top. */
	public void typeInDialog(String text) {
		EditText box = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
		if (box == null) {
			throw new AssertionError("no text field in the dialog");
		}
		box.setText(text);
	}

	/** The position of the row showing exactly this text in a list's adapter, or -1. */
	public static int position(ListView lv, String item) {
		ListAdapter a = lv == null ? null : lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View v = a.getView(i, null, lv);
			TextView t = v instanceof TextView ? (TextView) v : find(v, TextView.class);
			if (t != null && item.equals(t.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** Picks an entry in the city / industry / function picker (SortSelectActivity) the app opened. */
	public void pick(final String name) {
		final SortSelectActivity s = waitFor(SortSelectActivity.class);
		final ListView lv = (ListView) s.findViewById(R.id.listview);
		waitUntil(name + " in the picker", () -> position(lv, name) >= 0);
		int i = position(lv, name);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		idle(0);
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
