/*
 * Checks two rules the group screens keep. Creating a group validates its fields one at a time:
 * each press of the create button, with one more field filled, shows the next toast (name,
 * description, privacy, type). A name already taken is refused by the server, which leaves the
 * create screen open and only one group of that name. The my-groups list loads twenty at a time:
 * with 21 joined groups, group -1 is missing from the first page, shows after tapping "查看更多", and
 * a further tap ends with the last-page toast.
 */
package com.galvalio.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.Spinner;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.CreateGroupActivity;
import com.galvalio.android.component.MyListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;

/** The rules the group jobs rest on: what creating a group checks, and paging of the group lists. */
public class GroupRulesTest extends GroupHost {

	@Test
	public void createChecksItsFieldsAndRefusesATakenName() throws Exception {
		long other = Server.addUser("gr-o-" + RUN + "@t.cn", "pw1", "先到者");
		// Another user takes the name first, so the create below passes every local check and
		// fails only at the server.
		otherUsersGroup(other, "同名圈" + RUN, "先建的", 10);
		openGroupTab("gr-c-" + RUN + "@t.cn", "后到者");
		click(R.id.topbar_imagebtnright);
		CreateGroupActivity create = waitFor(CreateGroupActivity.class);
		Spinner types = (Spinner) create.findViewById(R.id.spinner_group_prop2);
		// The types arrive from a load, and position 1 is selected later, so the wait is for more
		// than one entry.
		waitUntil("the group types", () -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
		click(R.id.topbar_imagebtnright);
		assertEquals("请输入圈名字", ShadowToast.getTextOfLatestToast());
		type(R.id.etGroupName, "同名圈" + RUN);
		click(R.id.topbar_imagebtnright);
		assertEquals("请输入正确的圈描述", ShadowToast.getTextOfLatestToast());
		type(R.id.etGroupDesc, "后建的");
		click(R.id.topbar_imagebtnright);
		assertEquals("请选择圈子私密性", ShadowToast.getTextOfLatestToast());
		((Spinner) create.findViewById(R.id.spinner_group_prop)).setSelection(2);
		// Lets the spinner's selection listener run before the next press reads the selection.
		idle(0);
		click(R.id.topbar_imagebtnright);
		assertEquals("请选择圈分类", ShadowToast.getTextOfLatestToast());
		types.setSelection(1);
		idle(0);
		click(R.id.topbar_imagebtnright);
		// The refusal comes back as a server answer, so the test waits for it instead of asserting
		// at once.
		waitUntil("the server's answer", () -> "该名称已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CreateGroupActivity.class, current().getClass());
		// Only the first user's group carries the name, because the refused create added no row.
		assertEquals(1, Server.table("groups").stream().filter(g -> ("同名圈" + RUN).equals(g.get("name"))).count());
	}

	@Test
	public void myGroupsComeTwentyToAPage() throws Exception {
		long owner = Server.addUser("gr-p-" + RUN + "@t.cn", "pw1", "多圈主");
		String account = "gr-m-" + RUN + "@t.cn";
		long me = storeLogin(account, "pw" + account, "多圈成员");
		for (int i = 1; i <= 21; i++) {
			// invitation-only groups, which no other user's suggestions or searches show
			long gid = otherUsersGroup(owner, "分页圈" + RUN + "-" + i, "第" + i + "个", 20);
			// Invite, then join, so that each invitation-only group becomes one of mine.
			Server.as(owner, "/wenda/m/group/invite.htm", "id", String.valueOf(gid), "uids", String.valueOf(me));
			Server.as(me, "/wenda/m/group/join.htm", "id", String.valueOf(gid));
		}
		openGroupTab(account, "多圈成员");
		waitUntil("my groups", () -> showing("分页圈" + RUN + "-21"));
		ListView list = ((MyListView) current().findViewById(R.id.listView)).getMyListView();
		// Scrolling to the end makes the list create its bottom rows, which are the shown views
		// texts() reads from.
		list.setSelection(list.getCount() - 1);
		idle(0);
		assertFalse(texts().contains("分页圈" + RUN + "-1"));
		tapText("查看更多");
		// Each poll scrolls again, since the second page's rows arrive some time after the tap.
		waitUntil("the second page", () -> {
			list.setSelection(list.getCount() - 1);
			return texts().contains("分页圈" + RUN + "-1");
		});
		tapText("查看更多");
		// A third page is asked for, but nothing is left to load.
		waitUntil("the end of the list", () -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
	}
}
