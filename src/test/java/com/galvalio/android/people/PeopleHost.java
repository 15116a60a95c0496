/*
 * Base for the people tests, on a 400dp-wide, 1600dp-tall screen. It creates server users with
 * extra fields, writes follows straight into the store and clicks list items and links. It also
 * opens a notice group once enough unread notices have arrived, pull-refreshes a list and counts
 * the views with a given id shown on screen.
 */
package com.galvalio.android.people;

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

import org.robolectric.annotation.Config;

import replacement.Server;
import replacement.Store;

/** What the people tests share: users made on the server, the other side's requests, notices, links. */
@Config(qualifiers = "w400dp-h1600dp")
abstract class PeopleHost extends AppHost {

	/** A user on the server with the given fields (name, then key/value pairs); returns its id. */
	static long user(String name, Object... fields) {
		long id = Server.addUser(newMobile(), "secret1", name);
		Store db = Store.get();
		// Fields are written while holding db.lock(), so readers that take the same lock see the
		// record either before or after all of them.
		synchronized (db.lock()) {
			Map<String, Object> u = db.byId("users", id);
			// Pairs are read as key, value. A trailing key with no value is dropped: ("a", 1, "b")
			// sets only "a".
			for (int k = 0; k + 1 < fields.length; k += 2) {
				u.put((String) fields[k], fields[k + 1]);
			}
		}
		return id;
	}

	/** a follows b, as done on a's phone. */
	static void follows(long a, long b) {
		// The row goes straight into the store; no request passes through the app.
		Store.get().insert("follows", Store.map("from", a, "to", b));
	}

	/** Clicks the clickable view of the item at this position of a list or grid. */
	void clickIn(int listId, int position) {
		// getChildAt counts only the children laid out, so position 0 is the first item shown.
		View item = ((ViewGroup) current().findViewById(listId)).getChildAt(position);
		View c = findClickable(item);
		if (c == null) {
			throw new AssertionError("nothing to click in item " + position + " of " + describe());
		}
		c.performClick();
		idle(0);
	}

	private static View findClickable(View v) {
		// Depth first: the view itself if it has a click listener, otherwise the first such
		// descendant in child order.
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
		// Searches the whole window for the text, and the view found must be a TextView.
		TextView v = (TextView) findText(current().getWindow().getDecorView(), text);
		if (v == null || !(v.getText() instanceof Spanned)) {
			throw new AssertionError("no link " + text + " on " + describe());
		}
		Spanned s = (Spanned) v.getText();
		// Only the first clickable span in the text is clicked.
		s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(v);
		idle(0);
	}

	/** Opens a group of notices from the message tab, as the user does, once n unread notices came. */
	void openNotices(MainActivity m, int groupId, int n) {
		// Uses >= so that extra notices do not hold up the wait.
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
		// isShown requires the view and all its ancestors to be visible, so hidden or gone views
		// count 0.
		int n = v.getId() == id && v.isShown() ? 1 : 0;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				n += shown(((ViewGroup) v).getChildAt(i), id);
			}
		}
		return n;
	}
}
