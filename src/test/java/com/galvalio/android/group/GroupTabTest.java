/*
 * Checks the group tab's three lists (my groups, suggestions and a search) against two groups by
 * one owner, of which the user has joined only one.
 */
package com.galvalio.android.group;

import static org.junit.Assert.assertFalse;

import com.galvalio.android.R;

import org.junit.Test;

import replacement.Server;

/** the group tab (GroupMainActivity, opened from the feed's discover grid): my, suggested and searched groups. */
public class GroupTabTest extends GroupHost {

	@Test
	public void listsMySuggestedAndSearchedGroups() throws Exception {
		long owner = Server.addUser("gt-owner-" + RUN + "@t.cn", "pw1", "圈主甲");
		long joined = otherUsersGroup(owner, "嵌入式" + RUN, "聊聊单片机", 10);
		otherUsersGroup(owner, "射频" + RUN, "天线与射频电路", 10);
		long me = storeLogin("gt-me-" + RUN + "@t.cn", "pwgt-me-" + RUN + "@t.cn", "看圈人");
		Server.as(me, "/wenda/m/group/join.htm", "id", String.valueOf(joined));

		openGroupTab("gt-me-" + RUN + "@t.cn", "看圈人");
		waitUntil("my groups", () -> showing("嵌入式" + RUN));
		assertFalse(showing("射频" + RUN));

		click(R.id.rbGroupRecommend);
		// Suggestions hold the group the user is not in and leave out the joined one.
		waitUntil("suggested groups", () -> showing("射频" + RUN) && !showing("嵌入式" + RUN));

		click(R.id.rbSearchFocus);
		waitUntil("the hot tags", () -> showing("FPGA"));
		// This term appears only in the second group's detail, not in its name, so the result
		// shows that the search matches detail text.
		type(R.id.etSearchGroup, "天线");
		click(R.id.btSearchButton);
		waitUntil("the search result", () -> showing("射频" + RUN));
		describe();
	}
}
