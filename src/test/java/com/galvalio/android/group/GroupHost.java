/*
 * Shared base for the group tests: it opens the group tab the way a user reaches it and reads the
 * server's group tables. openGroupTab mounts storage, logs in, and taps the discover-grid cell
 * found by its label, returning the tab once it is on top. The static helpers create groups as
 * another user through the server and look up rows in groups, gshares and gmembers.
 */
package com.galvalio.android.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupMainActivity;

import java.util.Map;

import org.robolectric.annotation.Config;

import replacement.Server;

/** What the group job tests share: the group tab, and other users' groups and posts. */
@Config(qualifiers = "h1600dp")
public abstract class GroupHost extends AppHost {

	/** A name part unique to this run (the server keeps its data for the whole JVM). */
	protected static final String RUN = Long.toString(System.nanoTime() % 100000, 36);

	/** Logged in, the group tab opened from the feed's discover grid (its link is /group.htm). */
	protected GroupMainActivity openGroupTab(String account, String name) {
		mountStorage();
		startLoggedIn(account, "pw" + account, name);
		// The grid fills only after the feed loads, so the cell is looked up again on each poll
		// and tapped only once it is found.
		waitUntil("the discover grid", () -> discoverCell("圈子") != null);
		discoverCell("圈子").performClick();
		return waitFor(GroupMainActivity.class);
	}

	/**
	 * Scans the grid's cells for the one whose label equals name; returns null while the grid is
	 * not yet in the top screen's layout, or when no cell matches.
	 */
	private View discoverCell(String name) {
		ViewGroup grid = (ViewGroup) current().findViewById(R.id.gv_dt_header);
		for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
			TextView t = (TextView) grid.getChildAt(i).findViewById(R.id.txt_item_dt_list);
			// contentEquals compares the label's CharSequence by content, so a styled or built
			// label still matches a plain string.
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
		// The new group's id sits under data.gid of the create response.
		return ((Number) ((Map<?, ?>) r.get("data")).get("gid")).longValue();
	}

	/**
	 * Returns the first groups row with this name, or null when there is none.
	 */
	protected static Map<String, Object> groupNamed(String name) {
		for (Map<String, Object> g : Server.table("groups")) {
			if (name.equals(g.get("name"))) {
				return g;
			}
		}
		return null;
	}

	/** The id of the newest group post holding this text. */
	protected static long postId(String detail) {
		// Stays -1 when no row matches; otherwise the last match in table order wins, so a
		// repeated text gives the later row.
		long id = -1;
		for (Map<String, Object> t : Server.table("gshares")) {
			if (detail.equals(t.get("detail"))) {
				id = ((Number) t.get("id")).longValue();
			}
		}
		return id;
	}

	/** Whether uid is a member of group gid on the server. */
	protected static boolean member(long gid, long uid) {
		// Returns true as soon as one gmembers row pairs this gid with this uid.
		for (Map<String, Object> m : Server.table("gmembers")) {
			if (((Number) m.get("gid")).longValue() == gid && ((Number) m.get("uid")).longValue() == uid) {
				return true;
			}
		}
		return false;
	}
}
