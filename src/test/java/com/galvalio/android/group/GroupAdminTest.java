/*
 * Runs the group membership flows end to end. A member joins an open group, leaves it and applies
 * to a private one. An owner removes members, reviews requests, renames the group, changes its
 * avatar and breaks it up. Users, groups and requests are set up through Server calls, the app is
 * driven by clicks, and each step is checked on screen and against the server tables gmembers,
 * gapplies and groups. Names carry RUN because the server keeps its data across tests.
 */
package com.galvalio.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.GridView;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupAvatarChoiceActivity;
import com.galvalio.android.activity.group.GroupAvatarSettingActivity;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.activity.group.GroupMainActivity;
import com.galvalio.android.activity.group.GroupMemberList;
import com.galvalio.android.activity.group.ProposerAdminActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import replacement.Server;

/** joining a group, leaving it, applying to a private one; the owner's review, removal, edits and break-up. */
public class GroupAdminTest extends GroupHost {

	@Test
	public void joinsLeavesAndApplies() throws Exception {
		long owner = Server.addUser("ga-o1-" + RUN + "@t.cn", "pw1", "圈主丙");
		// Both groups share a detail text, so one search finds them both. As the rest of the test
		// shows, privacy 10 lets a user join at once, while 30 needs an application.
		long open = otherUsersGroup(owner, "开放圈" + RUN, "入圈测试" + RUN, 10);
		long closed = otherUsersGroup(owner, "私密圈" + RUN, "入圈测试" + RUN, 30);
		String account = "ga-m-" + RUN + "@t.cn";
		// The password is pw plus the account, which is the form openGroupTab logs in with.
		long me = storeLogin(account, "pw" + account, "入圈人");

		openGroupTab(account, "入圈人");
		click(R.id.rbSearchFocus);
		waitUntil("the hot tags", () -> showing("FPGA"));
		type(R.id.etSearchGroup, "入圈测试" + RUN);
		click(R.id.btSearchButton);
		waitUntil("the search result", () -> showing("开放圈" + RUN) && showing("私密圈" + RUN));
		tapText("开放圈" + RUN);
		waitFor(GroupInfoActivity.class);
		// The open group's button offers to join at once; clicking it goes straight into the
		// group.
		waitUntil("the group info", () -> showing("立即加入"));
		click(R.id.btn_group_action);
		waitFor(GroupInnerContentListActivity.class);
		assertTrue(member(open, me));

		click(R.id.topbar_imagebtnright);
		clickInPopup(R.id.ll_group_info);
		waitFor(GroupInfoActivity.class);
		// For a member, the same button leaves the group after a confirm dialog.
		waitUntil("the member's view", () -> showing("挥泪退出!"));
		click(R.id.btn_group_action);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		// After leaving, the app returns to the group tab, where the private group is tapped next
		// by its name.
		waitFor(GroupMainActivity.class);
		assertFalse(member(open, me));

		tapText("私密圈" + RUN);
		waitFor(GroupInfoActivity.class);
		waitUntil("the group info", () -> showing("申请加入"));
		click(R.id.btn_group_action);
		// The private group asks for a message in a dialog, and that message is stored with the
		// application.
		typeInDialog("做射频的，想交流");
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitUntil("the pending application", () -> showing("圈主审核中"));
		assertFalse(member(closed, me));
		// The application row must carry this group, this user and the exact message.
		assertTrue(Server.table("gapplies").stream().anyMatch(a -> ((Number) a.get("gid")).longValue() == closed
				&& ((Number) a.get("uid")).longValue() == me && "做射频的，想交流".equals(a.get("msg"))));
	}

	/** Logged in, one of my groups' info page, opened from the group's menu. */
	private void ownGroupInfo(String account, String name, String group) {
		// Waits until the group is listed before tapping it; the info page is reached through the
		// group's top-right menu.
		openGroupTab(account, name);
		waitUntil("my groups", () -> showing(group));
		tapText(group);
		waitFor(GroupInnerContentListActivity.class);
		click(R.id.topbar_imagebtnright);
		clickInPopup(R.id.ll_group_info);
		waitFor(GroupInfoActivity.class);
	}

	@Test
	public void ownerRemovesTwoMembersCheckedTopDown() throws Exception {
		String account = "ga-o3-" + RUN + "@t.cn";
		long me = storeLogin(account, "pw" + account, "踢人圈主");
		// The owner creates an open group, so the four members below join without review.
		long gid = otherUsersGroup(me, "踢人圈" + RUN, "一次移除两人", 10);
		long[] m = new long[4];
		for (int k = 0; k < 4; k++) {
			m[k] = Server.addUser("ga-k" + k + "-" + RUN + "@t.cn", "pw1", "待移成员" + k + RUN);
			// Each member joins through the server, in order 0 to 3.
			Server.as(m[k], "/wenda/m/group/join.htm", "id", String.valueOf(gid));
		}

		ownGroupInfo(account, "踢人圈主", "踢人圈" + RUN);
		// Waiting for the count text makes sure the owner's info page has loaded before the member
		// list is opened.
		waitUntil("the owner's view", () -> showing("共0 个"));
		click(R.id.ll_group_info_users);
		waitFor(GroupMemberList.class);
		waitUntil("the members", () -> showing("待移成员3" + RUN));
		// two members, checked top down
		clickInRow("待移成员0" + RUN, R.id.cb_check);
		clickInRow("待移成员2" + RUN, R.id.cb_check);
		// One delete removes all checked members.
		click(R.id.group_member_bottom_bt_delete);
		// Waits for both server removals and for the list to drop the first checked row.
		waitUntil("the removal", () -> !member(gid, m[0]) && !member(gid, m[2]) && !showing("待移成员0" + RUN));
		assertFalse(showing("待移成员2" + RUN));
		// Rows 1 and 3 sit after each checked row, so these checks fail if a removal took members
		// by positions shifted after the first removal.
		assertTrue(showing("待移成员1" + RUN) && showing("待移成员3" + RUN));
		assertTrue(member(gid, m[1]) && member(gid, m[3]));
	}

	@Test
	public void ownerReviewsRemovesEditsAndBreaksUp() throws Exception {
		String account = "ga-o2-" + RUN + "@t.cn";
		long me = storeLogin(account, "pw" + account, "管圈人");
		// A second group that the owner keeps, so after the break-up the group tab still lists
		// something to wait on.
		otherUsersGroup(me, "留存圈" + RUN, "另一个圈", 10);
		long gid = otherUsersGroup(me, "审核圈" + RUN, "加入需审核", 30);
		long b = Server.addUser("ga-b-" + RUN + "@t.cn", "pw1", "申请者乙" + RUN);
		long c = Server.addUser("ga-c-" + RUN + "@t.cn", "pw1", "申请者丙" + RUN);
		// Two join requests to the private group, each with its own message.
		Server.as(b, "/wenda/m/group/join.htm", "id", String.valueOf(gid), "message", "我是乙");
		Server.as(c, "/wenda/m/group/join.htm", "id", String.valueOf(gid), "message", "我是丙");

		ownGroupInfo(account, "管圈人", "审核圈" + RUN);
		// Two requests were sent, and the owner's page shows the count 2.
		waitUntil("the owner's view", () -> showing("共2 个"));

		// join requests: pass one on its row, refuse the other in its card
		click(R.id.rl_group_info_apply_admin);
		waitFor(ProposerAdminActivity.class);
		waitUntil("the requests", () -> showing("申请者乙" + RUN) && showing("申请者丙" + RUN));
		// The button on a request's row passes it, after which the server has the user as a
		// member.
		clickInRow("申请者乙" + RUN, R.id.button);
		waitUntil("the pass", () -> member(gid, b));
		tapText("申请者丙" + RUN);
		// Tapping a request's name opens a dialog card; here the button with id agree_button
		// refuses the request, and the page then shows the refused label.
		ShadowDialog.getLatestDialog().findViewById(R.id.agree_button).performClick();
		waitUntil("the refusal", () -> showing("已拒绝"));
		assertFalse(member(gid, c));
		// Goes back from the requests to the info page for the next step.
		current().onBackPressed();
		waitFor(GroupInfoActivity.class);

		// remove the new member
		click(R.id.ll_group_info_users);
		waitFor(GroupMemberList.class);
		waitUntil("the members", () -> showing("申请者乙" + RUN));
		clickInRow("申请者乙" + RUN, R.id.cb_check);
		click(R.id.group_member_bottom_bt_delete);
		waitUntil("the removal", () -> !member(gid, b) && !showing("申请者乙" + RUN));
		current().onBackPressed();
		waitFor(GroupInfoActivity.class);

		// edit the name, then the avatar
		click(R.id.rl_group_info_name);
		// The new name is typed in a dialog and saved by its positive button.
		typeInDialog("改名圈" + RUN);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitUntil("the new name", () -> showing("改名圈" + RUN));
		click(R.id.iv_group_info_avatar);
		waitFor(GroupAvatarSettingActivity.class);
		click(R.id.btn_select_avatar);
		waitFor(GroupAvatarChoiceActivity.class);
		GridView grid = (GridView) current().findViewById(R.id.gridView);
		waitUntil("the avatars", () -> grid.getChildCount() > 0);
		// The first built-in avatar is picked; it is saved as administrator.jpg.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		waitFor(GroupAvatarSettingActivity.class);
		// The right top-bar button saves the avatar and returns to the info page; the server row
		// is read only after that.
		click(R.id.topbar_btnright);
		waitFor(GroupInfoActivity.class);
		Map<String, Object> g = record("groups", gid);
		assertEquals("改名圈" + RUN, g.get("name"));
		assertEquals("administrator.jpg", g.get("img"));

		// break up: the group leaves my groups
		click(R.id.btn_group_action);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(GroupMainActivity.class);
		// record returns null once the group row is gone from the server.
		assertNull(record("groups", gid));
		// The tab must reload: the broken-up group drops out and the kept one stays.
		waitUntil("my groups reloaded", () -> !showing("审核圈" + RUN) && showing("留存圈" + RUN));
	}
}
