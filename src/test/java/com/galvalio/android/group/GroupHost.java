package com.galvalio.android.group;

import com.galvalio.android.AppHost;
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
		tapDiscover("圈子");
		return waitFor(GroupMainActivity.class);
	}

	/** A group a user creates through the server, as that user's app would; returns its id. */
	protected static long otherUsersGroup(long uid, String name, String detail, int privacy) throws Exception {
		Map<String, Object> r = Server.as(uid, "/wenda/m/group/create.htm", "name", name, "detail", detail, "privacy",
				String.valueOf(privacy), "type", "2");
		return ((Number) ((Map<?, ?>) r.get("data")).get("gid")).longValue();
	}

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
		for (Map<String, Object> m : Server.table("gmembers")) {
			if (((Number) m.get("gid")).longValue() == gid && ((Number) m.get("uid")).longValue() == uid) {
				return true;
			}
		}
		return false;
	}
}
