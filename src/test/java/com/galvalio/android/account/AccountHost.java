package com.galvalio.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.activity.SettingsActivity;
import com.galvalio.android.activity.SkillTagSelectActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;

/** What the account job tests share: unique accounts, text and list clicks, dialogs, free storage. */
abstract class AccountHost extends AppHost {

	private static int n;

	/** A mobile number no other test of this JVM has used. */
	static String mobile() {
		return String.format("137%08d", (System.currentTimeMillis() / 1000 * 100 + n++) % 100000000L);
	}

	/** A device with a mounted card with free room, as the picture screens check before they start. */
	static void freeStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
	}

	/** A new user logged in from the start, on the settings screen of the mine tab; returns the account. */
	String openSettings(String name) {
		String mobile = mobile();
		MainActivity main = startLoggedIn(mobile, "pw" + mobile, name + mobile.substring(7));
		MainActivity.getTabHost(main).getTabWidget().getChildTabViewAt(4).performClick();
		idle(0);
		click(R.id.tv_settings);
		waitFor(SettingsActivity.class);
		return mobile;
	}

	/** A new user logged in from the start, on my profile (the mine tab's user card); returns the account. */
	String openProfile(String name) {
		String mobile = mobile();
		MainActivity main = startLoggedIn(mobile, "pw" + mobile, name + mobile.substring(7));
		MainActivity.getTabHost(main).getTabWidget().getChildTabViewAt(4).performClick();
		idle(0);
		click(R.id.userinfo);
		waitFor(MyProfileActivity.class);
		// the first opening refreshes my details from the server, its spinner showing meanwhile
		waitUntil("my details", () -> current().findViewById(R.id.all_information_progressbar).getVisibility() == View.GONE);
		return mobile;
	}

	/** Opens a sort-select list (industry, function) with the control of this id and picks the row holding s. */
	void sortSelect(int id, String s) {
		Class<? extends Activity> back = current().getClass();
		click(id);
		waitUntil("the list", () -> current() instanceof SortSelectActivity && list().getChildCount() > 0);
		clickRow(list(), s);
		waitFor(back);
	}

	/** Opens the skill tag screen with the control of this id and picks the tag s. */
	void skillTag(int id, String s) {
		Class<? extends Activity> back = current().getClass();
		click(id);
		waitFor(SkillTagSelectActivity.class);
		waitUntil("skill tags", () -> find(current().getWindow().getDecorView(), s) != null);
		clickText(s);
		click(R.id.rightbutton);
		waitFor(back);
	}

	private ListView list() {
		return (ListView) current().findViewById(R.id.listview);
	}

	/** A picture as the gallery holds it. */
	static File picture(String name) throws Exception {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillOval(40, 20, 200, 200);
		File f = new File(buildDir(), name);
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** Answers the gallery the top screen asked for with a new picture. */
	void answerGallery(String name) throws Exception {
		answerSystem(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name))));
	}

	/** The server's user of this account (mobile or email). */
	static Map<String, Object> user(String account) {
		for (Map<String, Object> u : Server.table("users")) {
			if (account.equals(u.get("mobile")) || account.equals(u.get("email"))) {
				return u;
			}
		}
		throw new AssertionError("no user " + account);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the shown text view holding s (or its nearest clickable parent). */
	void clickText(String s) {
		View v = find(current().getWindow().getDecorView(), s);
		if (v == null) {
			throw new AssertionError("no text " + s + " on " + describe());
		}
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(0);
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

	/** Picks item k of the item list of the dialog on top. */
	void chooseInDialog(int k) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(k);
		idle(0);
	}

	/** The back key on the top screen. */
	void back() {
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	/** Types into the text field of the dialog on top. */
	void typeInDialog(String text) {
		View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<View>();
		todo.add(v);
		while (!todo.isEmpty()) {
			View x = todo.poll();
			if (x instanceof EditText) {
				((EditText) x).setText(text);
				return;
			}
			if (x instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) x).getChildCount(); i++) {
					todo.add(((ViewGroup) x).getChildAt(i));
				}
			}
		}
		throw new AssertionError("no text field in the dialog");
	}

	/** The title of the alert dialog on top. */
	static String dialogTitle() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getTitle());
	}

	/** The message of the alert dialog on top. */
	static String dialogMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Clicks a button (DialogInterface.BUTTON_*) of the alert dialog on top. */
	void dialogButton(int which) {
		(ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		idle(0);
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
}
