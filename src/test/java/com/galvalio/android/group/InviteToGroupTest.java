/*
 * Checks that a group owner can invite people from four sources and share the group to Weibo.
 * Users, follows and Weibo bindings are set up through Server calls, and the app's Weibo token is
 * stored through AccessTokenKeeper. Phone contacts come from the Contacts provider registered
 * under the contacts authority. The test walks the invite screens reached from ShareGroupActivity
 * and checks each invite on screen. It then checks gapplies for every invited user and the Weibo
 * share intent.
 */
package com.galvalio.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.galvalio.android.R;
import com.galvalio.android.activity.SinaShareActivity;
import com.galvalio.android.activity.group.ContactsInviteToGroupActivity;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.activity.group.InviteFriendToGroupActivity;
import com.galvalio.android.activity.group.ShareGroupActivity;
import com.galvalio.android.activity.group.WeiboInviteToGroupActivity;
import com.galvalio.android.utils.AccessTokenKeeper;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

import replacement.Server;

/** the owner invites friends, fans, phone contacts and Weibo friends to a group, and shares it to Weibo. */
public class InviteToGroupTest extends GroupHost {

	/** The phone's contacts: one with an account, one without. */
	static String[][] contacts;

	/** The contacts provider of the phone, with the rows the screens query. */
	public static class Contacts extends QueryProvider {
		/**
		 * Answers two kinds of query. With contact_id=N in the selection, it returns one column
		 * holding the number of contact N; without it, one row per contact holding id, 1 and name.
		 * Each row must match the projection's column count, or MatrixCursor rejects it. Example:
		 * contact_id=2 gives 137 plus n.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			// A null selection is read as empty, which takes the listing branch.
			Matcher m = Pattern.compile("contact_id=(\\d+)").matcher(selection == null ? "" : selection);
			for (int i = 0; i < contacts.length; i++) {
				// find(0) restarts the search on each pass, so every contact is compared with the
				// same id.
				if (m.find(0)) {
					if (Integer.parseInt(m.group(1)) == i + 1) {
						c.addRow(new Object[] { contacts[i][1] });
					}
				} else {
					// Ids start at 1, so contact i has id i + 1.
					c.addRow(new Object[] { i + 1, 1, contacts[i][0] });
				}
			}
			return c;
		}
	}

	@Test
	public void invitesFromEverySourceAndShares() throws Exception {
		// Eight digits, zero-padded, so 138 plus n is an 11-digit number unique to this run; for
		// example, 4521 gives 13800004521.
		String n = String.format("%08d", System.nanoTime() % 100000000L);
		String account = "gi-o-" + RUN + "@t.cn";
		long me = storeLogin(account, "pw" + account, "邀请人");
		String group = "邀请圈" + RUN;
		long gid = otherUsersGroup(me, group, "欢迎加入", 10);
		long friend = Server.addUser("gi-f-" + RUN + "@t.cn", "pw1", "好友甲" + RUN);
		long fan = Server.addUser("gi-n-" + RUN + "@t.cn", "pw1", "粉丝乙" + RUN);
		// This user's account is the first contact's number, so that contact shows as already on
		// the app.
		long known = Server.addUser("138" + n, "pw1", "同事丙" + RUN);
		long weibo = Server.addUser("gi-w-" + RUN + "@t.cn", "pw1", "博友丁" + RUN);
		// The follows are mutual with the friend and one-way from the fan.
		Server.as(me, "/wenda/m/user/follow!add.action", "toUid", String.valueOf(friend));
		Server.as(friend, "/wenda/m/user/follow!add.action", "toUid", String.valueOf(me));
		Server.as(fan, "/wenda/m/user/follow!add.action", "toUid", String.valueOf(me));
		// Weibo bound earlier, by both
		Server.as(weibo, "/wenda/m/weibobind.action", "weibouid", "61" + n, "token", "t1", "expirestime", "4102444800000");
		Server.as(me, "/wenda/m/weibobind.action", "weibouid", "62" + n, "token", "t2", "expirestime", "4102444800000");
		// The app's stored token matches the binding sent for the owner.
		AccessTokenKeeper.keepSinaAccessTokenFromDZQ(app(), "t2", 4102444800000L, "62" + n);
		// Must be set before the provider is queried, since query reads it.
		contacts = new String[][] { { "老同事", "138" + n }, { "老同学", "137" + n } };
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

		openGroupTab(account, "邀请人");
		waitUntil("my groups", () -> showing(group));
		tapText(group);
		waitFor(GroupInnerContentListActivity.class);
		click(R.id.topbar_imagebtnright);
		clickInPopup(R.id.ll_group_share);
		waitFor(ShareGroupActivity.class);

		// friends and fans on the app
		click(R.id.btn_net_invite);
		waitFor(InviteFriendToGroupActivity.class);
		waitUntil("my friends", () -> showing("好友甲" + RUN));
		// The invite button on the friend's row; the row then reads as invited.
		clickInRow("好友甲" + RUN, R.id.item_nearby_pay_attention);
		waitUntil("the friend invited", () -> showing("已邀请"));
		click(R.id.rb_3);
		waitUntil("my fans", () -> showing("粉丝乙" + RUN));
		type(R.id.et_search_friend, "粉丝");
		click(R.id.bt_search);
		// The fan search must filter out the friend.
		waitUntil("the search", () -> showing("粉丝乙" + RUN) && !showing("好友甲" + RUN));
		clickInRow("粉丝乙" + RUN, R.id.item_nearby_pay_attention);
		waitUntil("the fan invited", () -> showing("已邀请"));
		current().onBackPressed();

		// phone contacts: one on the app, one invited by SMS
		waitFor(ShareGroupActivity.class);
		click(R.id.btn_invite_cellphone_friend);
		waitFor(ContactsInviteToGroupActivity.class);
		waitUntil("the contacts", () -> showing("同事丙" + RUN) && showing("老同学"));
		clickInRow("同事丙" + RUN, R.id.invite);
		waitUntil("the contact invited", () -> showing("已邀请"));
		// The contact without an account is invited by SMS, which the app hands to the system as
		// an intent.
		clickInRow("老同学", R.id.contact_invite);
		// The newest intent recorded in systemAsks is the SMS one.
		Intent sms = systemAsks.get(systemAsks.size() - 1);
		assertEquals("smsto:137" + n, sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(group));
		// The SMS invitation is also reported to the server, logged by the number.
		waitUntil("the SMS invitation reported", () -> Server.table("inviteLogs").stream()
				.anyMatch(l -> ("137" + n).equals(l.get("inviteUser"))));
		current().onBackPressed();

		// Weibo friends
		waitFor(ShareGroupActivity.class);
		click(R.id.btn_invite_sina_friend);
		waitFor(WeiboInviteToGroupActivity.class);
		waitUntil("the Weibo friends", () -> showing("博友丁" + RUN));
		clickInRow("博友丁" + RUN, R.id.invite_item_invitebutton);
		waitUntil("the Weibo friend invited", () -> showing("已邀请"));
		current().onBackPressed();

		// Each of the four users invited in the app must have an invite row for this group.
		for (long u : new long[] { friend, fan, known, weibo }) {
			assertTrue(invited(gid, u));
		}

		// shared to Weibo with the group's invitation link
		waitFor(ShareGroupActivity.class);
		click(R.id.btn_push_invite_sinaweibo);
		// The Weibo share opens SinaShareActivity, whose intent carries the text and the link.
		SinaShareActivity share = find(SinaShareActivity.class);
		assertTrue(share.getIntent().getStringExtra("weiboContent").contains(group));
		// The link holds id= followed by the group id.
		assertTrue(share.getIntent().getStringExtra("url").contains("id=" + gid));
	}

	/**
	 * True only for a gapplies row of this group and user with type 1; rows of any other type are
	 * ignored.
	 */
	static boolean invited(long gid, long uid) {
		for (Map<String, Object> a : Server.table("gapplies")) {
			if (((Number) a.get("gid")).longValue() == gid && ((Number) a.get("uid")).longValue() == uid
					&& ((Number) a.get("type")).longValue() == 1) {
				return true;
			}
		}
		return false;
	}
}
