package com.galvalio.android.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.galvalio.android.AppHost;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.utils.AndroidUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;

/** What the feed and Q&A job tests share: unique accounts, other users' posts, list and popup clicks. */
abstract class FeedHost extends AppHost {

	private static int n;

	/** A mobile number no other test has used in this JVM. */
	static String mobile() {
		return String.format("136%08d", (System.currentTimeMillis() / 1000 * 100 + n++) % 100000000L);
	}

	/** Another user who posts through the server as his own app would. */
	static long other(String name) {
		return Server.addUser(mobile(), "pw" + name, name);
	}

	/** Runs a request as user uid and returns the id the server hands back. */
	static long post(long uid, String path, String... kv) throws Exception {
		Map<String, Object> r = Server.as(uid, path, kv);
		Object d = r.get("data");
		d = d instanceof Map ? ((Map<?, ?>) d).values().iterator().next() : d;
		return d instanceof Number ? ((Number) d).longValue() : 0;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A device with free storage and these photos in its gallery (one album), as the picker reads them. */
	static void gallery(String... names) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
		// the app's folders: its constants keep the storage of the JVM's first test, CompressImage
		// asks for the storage of this one
		AndroidUtil.createApplicationFolder(app());
		new File(Environment.getExternalStorageDirectory(), "galvalio/temp").mkdirs();
		final MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION });
		for (int i = 0; i < names.length; i++) {
			File f = new File(dir, names[i]);
			Bitmap b = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.rgb(40 * i, 90, 200));
			try (FileOutputStream o = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
			c.addRow(new Object[] { 100L + i, f.getPath(), names[i], f.length(), 7L, "相机", 0 });
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				c.moveToPosition(-1);
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues v) {
				return null;
			}

			@Override
			public int delete(Uri uri, String s, String[] a) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues v, String s, String[] a) {
				return 0;
			}
		});
	}

	/** Picks item k of the item list of the dialog on top. */
	void chooseInDialog(int k) {
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(k);
		idle(0);
	}

	/** Clicks the view of this id inside a popup's content (the latest popup when w is null). */
	void clickIn(PopupWindow w, int id) {
		(w != null ? w : shadowOf(app()).getLatestPopupWindow()).getContentView().findViewById(id).performClick();
		idle(0);
	}

	/** The feed tab of the main screen. */
	static Tab0DTFragment feedTab(MainActivity m) {
		for (Fragment f : m.getSupportFragmentManager().getFragments()) {
			if (f instanceof Tab0DTFragment) {
				return (Tab0DTFragment) f;
			}
		}
		throw new AssertionError("no feed tab");
	}

	/** Logs in and waits for the feed to show a text. */
	Tab0DTFragment feedShowing(String account, String name, final String text) {
		Tab0DTFragment feed = feedTab(startLoggedIn(account, "secret1", name));
		waitUntil("the feed to show " + text, () -> showing(text));
		return feed;
	}

	/** Clicks the button (DialogInterface.BUTTON_*) of the alert dialog on top. */
	void dialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		idle(0);
	}

	/** Clicks the shown text view holding s (or its nearest clickable parent). */
	void clickText(String s) {
		clickText(current().getWindow().getDecorView(), s);
	}

	/** Clicks the text view holding s within a view tree (a popup's content) or its clickable parent. */
	void clickText(View root, String s) {
		View v = find(root, s);
		if (v == null) {
			throw new AssertionError("no text " + s + " on " + describe());
		}
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(0);
	}

	/** Clicks the view of this id in the row of a list whose shown texts hold s. */
	void clickInRow(AdapterView<?> list, String s, int id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), s) != null) {
				list.getChildAt(i).findViewById(id).performClick();
				idle(0);
				return;
			}
		}
		throw new AssertionError("no row " + s + " on " + describe());
	}

	/** Clicks the row of a list whose shown texts hold s, as a tap does. */
	void clickRow(AdapterView<?> list, String s) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (find(row, s) != null) {
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				idle(0);
				return;
			}
		}
		throw new AssertionError("no row " + s + " on " + describe());
	}

	static View find(View v, String s) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), s);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static ListView listOf(View root, int id) {
		View v = root.findViewById(id);
		return v instanceof ListView ? (ListView) v : null;
	}
}
