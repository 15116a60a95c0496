package com.galvalio.android.people;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.component.MyListView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacement.Server;
import replacement.Store;

/** What the people tests share: users made on the server, the other side's requests, dialogs. */
@Config(qualifiers = "w400dp-h1600dp")
abstract class PeopleHost extends AppHost {

	private static final AtomicInteger SEQ = new AtomicInteger();

	/** A unique mobile number for an account of this test run. */
	static String mobile() {
		return String.format("1370%03d%04d", (System.nanoTime() / 1000) % 1000, SEQ.incrementAndGet());
	}

	/** A user on the server with the given fields (name, then key/value pairs); returns its id. */
	static long user(String name, Object... fields) {
		long id = Server.addUser(mobile(), "secret1", name);
		Store db = Store.get();
		synchronized (db.lock()) {
			Map<String, Object> u = db.byId("users", id);
			for (int k = 0; k + 1 < fields.length; k += 2) {
				u.put((String) fields[k], fields[k + 1]);
			}
		}
		return id;
	}

	static Map<String, Object> row(String table, long id) {
		return Store.get().byId(table, id);
	}

	/** a follows b, as done on a's phone. */
	static void follows(long a, long b) {
		Store.get().insert("follows", Store.map("from", a, "to", b));
	}

	void openTab(MainActivity m, int index) {
		MainActivity.getTabHost(m).getTabWidget().getChildTabViewAt(index).performClick();
		idle(0);
	}

	/** Clicks the nearest clickable view around the shown text (a list row, a button). */
	void clickText(String text) {
		View v = findText(current().getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no text " + text + " on " + describe());
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(0);
	}

	static View findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The shown dialog with this title, once it shows. */
	Dialog dialog(String title) {
		Dialog[] d = new Dialog[1];
		waitUntil("the dialog " + title, () -> {
			for (Dialog x : ShadowDialog.getShownDialogs()) {
				if (x.isShowing() && findText(x.getWindow().getDecorView(), title) != null) {
					d[0] = x;
				}
			}
			return d[0] != null;
		});
		return d[0];
	}

	void confirm(Dialog d) {
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/** Clicks the view with this id in the part of the screen that shows this text. */
	void clickNear(String text, int id) {
		View v = findText(current().getWindow().getDecorView(), text);
		while (v != null && v.findViewById(id) == null) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			throw new AssertionError("no " + id + " near " + text + " on " + describe());
		}
		v.findViewById(id).performClick();
		idle(0);
	}

	/** Clicks the clickable view of the item at this position of a list or grid. */
	void clickIn(int listId, int position) {
		View item = ((ViewGroup) current().findViewById(listId)).getChildAt(position);
		View c = findClickable(item);
		if (c == null) {
			throw new AssertionError("nothing to click in item " + position + " of " + describe());
		}
		c.performClick();
		idle(0);
	}

	private static View findClickable(View v) {
		if (v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = findClickable(((ViewGroup) v).getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/** Taps the link in the shown text that holds this text. */
	void clickLink(String text) {
		TextView v = (TextView) findText(current().getWindow().getDecorView(), text);
		if (v == null || !(v.getText() instanceof Spanned)) {
			throw new AssertionError("no link " + text + " on " + describe());
		}
		Spanned s = (Spanned) v.getText();
		s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(v);
		idle(0);
	}

	/** Opens a group of notices from the message tab, as the user does, once n unread notices came. */
	void openNotices(MainActivity m, int groupId, int n) {
		waitUntil(n + " notices", () -> NotifyBean.getAllUnreadNotifyCount(app()) >= n);
		openTab(m, 3);
		click(R.id.rb_notify_tab);
		click(groupId);
	}

	/** Pulls a list down to refresh it, as the user's drag does. */
	void pull(int listId) {
		((MyListView) current().findViewById(listId)).autoRefresh();
		idle(0);
	}

	/** How many views with this id show on the top screen. */
	int shown(int id) {
		return shown(current().getWindow().getDecorView(), id);
	}

	private static int shown(View v, int id) {
		int n = v.getId() == id && v.isShown() ? 1 : 0;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				n += shown(((ViewGroup) v).getChildAt(i), id);
			}
		}
		return n;
	}

	void back() {
		current().onBackPressed();
		idle(0);
	}
}
