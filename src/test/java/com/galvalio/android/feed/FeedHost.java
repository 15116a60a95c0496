/*
 * Shared helpers for the feed tests. other creates a user on the server and post acts as that
 * user. gallery writes real JPEG files and registers a MediaStore provider that answers every
 * query with them. feedTab and feedShowing reach the feed fragment after logging in. A test
 * typically creates posts with post, then logs in through feedShowing and waits for a text to
 * appear.
 */
package com.galvalio.android.feed;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import android.support.v4.app.Fragment;

import com.galvalio.android.AppHost;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.utils.AndroidUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.robolectric.shadows.ShadowContentResolver;

import replacement.Server;

/** What the feed and Q&A job tests share: other users' posts, a gallery, the feed tab. */
abstract class FeedHost extends AppHost {

	/** Another user who posts through the server as his own app would. */
	static long other(String name) {
		// A fresh mobile keeps each user unique among tests that share the server's tables; the
		// password is built from the name.
		return Server.addUser(newMobile(), "pw" + name, name);
	}

	/** Runs a request as user uid and returns the id the server hands back. */
	static long post(long uid, String path, String... kv) throws Exception {
		// data is either a number or a map whose first iterated value is the id; for example, data
		// {id: 42} gives 42, missing data gives 0, and an empty map throws NoSuchElementException.
		Map<String, Object> r = Server.as(uid, path, kv);
		Object d = r.get("data");
		d = d instanceof Map ? ((Map<?, ?>) d).values().iterator().next() : d;
		return d instanceof Number ? ((Number) d).longValue() : 0;
	}

	/** A device with free storage and these photos in its gallery (one album), as the picker reads them. */
	static void gallery(String... names) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		mountStorage();
		// the app's folders: its constants keep the storage of the JVM's first test, CompressImage
		// asks for the storage of this one
		AndroidUtil.createApplicationFolder(app());
		new File(Environment.getExternalStorageDirectory(), "galvalio/temp").mkdirs();
		final MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION });
		for (int i = 0; i < names.length; i++) {
			File f = new File(dir, names[i]);
			// Each bitmap differs in width and colour; for example, the second is 41 by 30 with
			// red 40, so the files differ in size and content.
			Bitmap b = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.rgb(40 * i, 90, 200));
			try (FileOutputStream o = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
			// Values follow the column order above: ids from 100, the file's path and name, its
			// real length, bucket 7 for every row so all photos form one album, and orientation 0.
			c.addRow(new Object[] { 100L + i, f.getPath(), names[i], f.length(), 7L, "相机", 0 });
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new QueryProvider() {
			@Override
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				// The same cursor serves every query, rewound to before its first row so each
				// reader starts from the top.
				c.moveToPosition(-1);
				return c;
			}
		});
	}

	/** The feed tab of the main screen. */
	static Tab0DTFragment feedTab(MainActivity m) {
		// Searches the main screen's fragments; the test fails if the feed fragment has not been
		// added.
		for (Fragment f : m.getSupportFragmentManager().getFragments()) {
			if (f instanceof Tab0DTFragment) {
				return (Tab0DTFragment) f;
			}
		}
		throw new AssertionError("no feed tab");
	}

	/** Logs in and waits for the feed to show a text. */
	Tab0DTFragment feedShowing(String account, String name, final String text) {
		// Every account logged in this way uses the same password.
		Tab0DTFragment feed = feedTab(startLoggedIn(account, "secret1", name));
		waitUntil("the feed to show " + text, () -> showing(text));
		return feed;
	}

	static ListView listOf(View root, int id) {
		View v = root.findViewById(id);
		// Returns null when the id is missing or is not a ListView, instead of failing on a cast.
		return v instanceof ListView ? (ListView) v : null;
	}
}
