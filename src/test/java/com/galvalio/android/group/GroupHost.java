package com.galvalio.android.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupMainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import replacement.Server;

/** What the group job tests share: finding shown texts to tap, the group tab, and other users' groups. */
@Config(qualifiers = "h1600dp")
public abstract class GroupHost extends AppHost {

	/** A name part unique to this run (the server keeps its data for the whole JVM). */
	protected static final String RUN = Long.toString(System.nanoTime() % 100000, 36);

	/** Taps the shown text holding s as a user would: its row, grid cell or button. */
	protected void clickText(String s) {
		View v = shownText(current().getWindow().getDecorView(), s);
		if (v == null) {
			throw new AssertionError("no shown text \"" + s + "\" on " + describe());
		}
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			ViewParent parent = p.getParent();
			if (p.hasOnClickListeners()) {
				p.performClick();
				break;
			}
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				break;
			}
		}
		idle(0);
	}

	private static View shownText(View v, String s) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = shownText(((ViewGroup) v).getChildAt(i), s);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Logged in, the group tab opened from the feed's discover grid (its link is /group.htm). */
	protected GroupMainActivity openGroupTab(String account, String name) {
		freeStorage();
		startLoggedIn(account, "pw" + account, name);
		waitUntil("the discover grid", () -> discoverCell("圈子") != null);
		discoverCell("圈子").performClick();
		return waitFor(GroupMainActivity.class);
	}

	private View discoverCell(String name) {
		ViewGroup grid = (ViewGroup) current().findViewById(R.id.gv_dt_header);
		for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
			TextView t = (TextView) grid.getChildAt(i).findViewById(R.id.txt_item_dt_list);
			if (name.contentEquals(t.getText())) {
				return grid.getChildAt(i);
			}
		}
		return null;
	}

	/** A group a user creates through the server, as that user's app would; returns its id. */
	protected static long otherUsersGroup(long uid, String name, String detail, int privacy) throws Exception {
		Map<String, Object> r = Server.as(uid, "/wenda/m/group/create.htm", "name", name, "detail", detail, "privacy",
				String.valueOf(privacy), "type", "2");
		return ((Number) ((Map<?, ?>) r.get("data")).get("gid")).longValue();
	}

	/** Taps an entry of the popup menu the top screen shows. */
	protected void clickInPopup(int id) {
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		idle(0);
	}

	/** A device with a mounted card with free room, as the picture screens check. */
	protected static void freeStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
	}

	/** A picture as the gallery holds it. */
	protected static File picture(String name) throws Exception {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillOval(40, 20, 200, 200);
		File f = new File(buildDir(), name);
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** The server's record of a group. */
	protected static Map<String, Object> group(long id) {
		for (Map<String, Object> g : Server.table("groups")) {
			if (((Number) g.get("id")).longValue() == id) {
				return g;
			}
		}
		return null;
	}

	protected static Map<String, Object> groupNamed(String name) {
		for (Map<String, Object> g : Server.table("groups")) {
			if (name.equals(g.get("name"))) {
				return g;
			}
		}
		return null;
	}

	/** Taps the positive button of the dialog on top. */
	protected void confirmDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/** The id of the newest group post holding this text. */
	protected static long postId(String detail) {
		long id = -1;
		for (Map<String, Object> t : Server.table("gshares")) {
			if (detail.equals(t.get("detail"))) {
				id = ((Number) t.get("id")).longValue();
			}
		}
		return id;
	}

	/** Taps the view with this id in the list row (or other container) that shows text s. */
	protected void clickInRow(String s, int id) {
		View v = shownText(current().getWindow().getDecorView(), s);
		if (v == null) {
			throw new AssertionError("no shown text \"" + s + "\" on " + describe());
		}
		while (v.findViewById(id) == null) {
			v = (View) v.getParent();
		}
		v.findViewById(id).performClick();
		idle(0);
	}

	/** Types into the text box of the dialog on top. */
	protected void typeInDialog(String text) {
		View box = editText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView());
		((EditText) box).setText(text);
	}

	private static View editText(View v) {
		if (v instanceof EditText) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = editText(((ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Whether uid is a member of group gid on the server. */
	protected static boolean member(long gid, long uid) {
		for (Map<String, Object> m : Server.table("gmembers")) {
			if (((Number) m.get("gid")).longValue() == gid && ((Number) m.get("uid")).longValue() == uid) {
				return true;
			}
		}
		return false;
	}
}
