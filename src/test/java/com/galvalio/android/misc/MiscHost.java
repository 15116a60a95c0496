package com.galvalio.android.misc;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.PartyDetailActivity;
import com.galvalio.android.activity.PartyListActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;

/** What the wallet, picture, share, card and log tests share. */
abstract class MiscHost extends AppHost {

	private static final AtomicInteger SEQ = new AtomicInteger();

	/** A mobile number no other test of this run has used. */
	static String mobile() {
		return String.format("1381%03d%04d", (System.nanoTime() / 1000) % 1000, SEQ.incrementAndGet());
	}

	/** A device with a mounted card with free room, as the picture screens check. */
	static void freeStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
	}

	/** A gallery (one album) holding these pictures, as the picker reads the media store. */
	static void gallery(String... names) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		final MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION });
		for (int i = 0; i < names.length; i++) {
			BufferedImage img = new BufferedImage(200 + 40 * i, 150, BufferedImage.TYPE_INT_RGB);
			img.getGraphics().fillOval(20, 20, 100, 100);
			File f = new File(dir, names[i]);
			ImageIO.write(img, "jpg", f);
			c.addRow(new Object[] { 100L + i, f.getPath(), names[i], f.length(), 7L, "相机", 0 });
		}
		ContentProvider p = new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
				c.moveToPosition(-1);
				return c;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues v) {
				return null;
			}

			public int delete(Uri uri, String sel, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues v, String sel, String[] args) {
				return 0;
			}
		};
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, p);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in and opens the mine tab, as the user taps it. */
	MainActivity startOnMineTab(String account, String name) {
		MainActivity m = startLoggedIn(account, "secret1", name);
		MainActivity.getTabHost(m).getTabWidget().getChildTabViewAt(4).performClick();
		idle(0);
		return m;
	}

	/** Another user's party (published with the app's own request), returns its row. */
	static Map<String, Object> party(String title) throws Exception {
		long owner = Server.addUser(mobile(), "secret1", "办会的人" + title);
		Server.as(owner, "/wenda/m/party/partyAction!publishParty.action", "party.title", title, "party.type", "2",
				"party.city", "上海", "party.address", "张江路1号", "party.beginDay", "2030-06-01", "party.party_stime", "09:00",
				"party.party_etime", "17:00");
		Map<String, Object> party = null;
		for (Map<String, Object> p : Server.table("parties")) {
			if (title.equals(p.get("title"))) {
				party = p;
			}
		}
		party.put("ownerId", owner);
		return party;
	}

	/** From the main screen, opens the party's detail through the party list and waits for its reply. */
	PartyDetailActivity openParty(String title) {
		waitUntil("the discover entries", () -> showing("派对"));
		clickText("派对");
		waitFor(PartyListActivity.class);
		waitUntil("the party listed", () -> showing(title));
		clickText(title);
		PartyDetailActivity d = waitFor(PartyDetailActivity.class);
		// the sign button takes the codes from the detail's reply
		waitUntil("the detail", () -> d.findViewById(R.id.sign_in).getTag() != null);
		return d;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The edit field of the dialog on top that shows this hint. */
	static TextView field(String hint) {
		TextView t = find(dialog().getWindow().getDecorView(), hint);
		if (t == null) {
			throw new AssertionError("no field " + hint);
		}
		return t;
	}

	void dialogButton(int which) {
		dialog().getButton(which).performClick();
		idle(0);
	}

	/** Taps the shown text that holds s, or the list row or button around it. */
	void clickText(String s) {
		View v = find(current().getWindow().getDecorView(), s);
		if (v == null) {
			throw new AssertionError("no text " + s + " on " + describe());
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			v.performClick();
		}
		idle(0);
	}

	/** The shown text view whose text (or hint) holds s. */
	static TextView find(View v, String s) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence c = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (c != null && c.toString().contains(s)) {
				return t;
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView f = find(((ViewGroup) v).getChildAt(i), s);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
