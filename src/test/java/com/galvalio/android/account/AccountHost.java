/*
 * Shared steps for the account tests: each one starts a fresh user logged in from launch and
 * drives the UI to a screen. The pickers return to whichever screen opened them, and the dialog
 * helpers read the latest alert dialog. Every helper ends on a wait, so the next step starts with
 * the expected screen current.
 */
package com.galvalio.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.activity.SettingsActivity;
import com.galvalio.android.activity.SkillTagSelectActivity;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the account job tests share: a new user on the settings or profile screen, pickers, dialogs. */
abstract class AccountHost extends AppHost {

	/** A new user logged in from the start, on the settings screen of the mine tab; returns the account. */
	String openSettings(String name) {
		// A fresh mobile per test keeps accounts apart. The password is "pw" plus the mobile, and
		// the name gets the mobile's characters from index 7, e.g. 13900000001 gives 0001.
		String mobile = newMobile();
		openTab(startLoggedIn(mobile, "pw" + mobile, name + mobile.substring(7)), 4);
		click(R.id.tv_settings);
		waitFor(SettingsActivity.class);
		return mobile;
	}

	/** A new user logged in from the start, on my profile (the mine tab's user card); returns the account. */
	String openProfile(String name) {
		String mobile = newMobile();
		openTab(startLoggedIn(mobile, "pw" + mobile, name + mobile.substring(7)), 4);
		click(R.id.userinfo);
		waitFor(MyProfileActivity.class);
		// the first opening refreshes my details from the server, its spinner showing meanwhile
		waitUntil("my details", () -> current().findViewById(R.id.all_information_progressbar).getVisibility() == View.GONE);
		return mobile;
	}

	/** Opens a sort-select list (industry, function) with the control of this id and picks the row holding s. */
	void sortSelect(int id, String s) {
		// Remembers the calling screen so the final wait can tell that the pick has returned
		// there.
		Class<? extends Activity> back = current().getClass();
		click(id);
		// The rows load after the list screen opens, so the wait needs both the screen and at
		// least one row before it searches for s.
		waitUntil("the list", () -> current() instanceof SortSelectActivity && list().getChildCount() > 0);
		clickRow(list(), s);
		waitFor(back);
	}

	private ListView list() {
		return (ListView) current().findViewById(R.id.listview);
	}

	/** Opens the skill tag screen with the control of this id and picks the tag s. */
	void skillTag(int id, String s) {
		Class<? extends Activity> back = current().getClass();
		click(id);
		waitFor(SkillTagSelectActivity.class);
		// The tags arrive after the screen opens, so tapping before s shows would miss it.
		waitUntil("skill tags", () -> findText(current().getWindow().getDecorView(), s) != null);
		tapText(s);
		// The top-right button confirms the chosen tag and returns to the caller.
		click(R.id.rightbutton);
		waitFor(back);
	}

	/** The title of the alert dialog on top. */
	static String dialogTitle() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog has shown yet, so a poll may call this before one appears.
		return d == null ? null : String.valueOf(shadowOf(d).getTitle());
	}

	/** The message of the alert dialog on top. */
	static String dialogMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
