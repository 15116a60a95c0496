/*
 * Base for the message tests: before each test it mounts storage, and it offers helpers that open
 * the message tab, click a list item, make two users mutual followers over ImClient's HTTP, and
 * copy a user's rows from the server's msgs table.
 */
package com.galvalio.android.chat;

import android.widget.AbsListView;

import com.galvalio.android.AppHost;
import com.galvalio.android.R;
import com.galvalio.android.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;

import replacement.Server;
import replacement.Store;

/** What the message tests share: a device with a card, the message tab, list clicks, friends. */
abstract class ChatHost extends AppHost {

	/** A mounted card with room, as the app finds it when it starts (it makes its folders there). */
	@Before
	public void card() {
		mountStorage();
	}

	/** Clicks the message tab of the main screen, as the user does. */
	void openMessageTab() {
		openTab(waitFor(MainActivity.class), 3);
	}

	/**
	 * position indexes laid-out children, so it only works for rows currently on screen.
	 */
	void clickItem(int listId, int position) {
		AbsListView l = (AbsListView) current().findViewById(listId);
		// The first idle lets the list lay out its children so getChildAt is not null; the second
		// lets the click's effects run.
		idle(0);
		l.performItemClick(l.getChildAt(position), position, l.getItemIdAtPosition(position));
		idle(0);
	}

	/** Makes a user and the (not yet started) app's account friends: each follows the other. */
	static void befriend(ImClient friend, String account, String pwd) throws Exception {
		// The app's account logs in on its own ImClient only to follow; the try closes that socket
		// before the app itself starts.
		try (ImClient mine = new ImClient().login(account, pwd)) {
			mine.http("/wenda/m/user/follow!add.action", "toUid", String.valueOf(friend.uid));
			friend.http("/wenda/m/user/follow!add.action", "toUid", String.valueOf(mine.uid));
		}
	}

	/** The messages and notices the server keeps for a user, oldest first (read under its lock). */
	static List<Map<String, Object>> kept(long uid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// Each row is copied under the store's lock, so callers get a snapshot that later server
		// writes do not change.
		synchronized (Store.get().lock()) {
			for (Map<String, Object> m : Server.table("msgs")) {
				// owner holds a Long, so uid is boxed and compared with equals.
				if (Long.valueOf(uid).equals(m.get("owner"))) {
					out.add(new HashMap<String, Object>(m));
				}
			}
		}
		return out;
	}
}
