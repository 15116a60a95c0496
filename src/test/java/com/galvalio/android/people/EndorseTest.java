package com.galvalio.android.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvalio.android.R;
import com.galvalio.android.activity.EndorseListActivity;
import com.galvalio.android.activity.EndorsefForFriendActity;
import com.galvalio.android.activity.InviteFriendsListActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.NotifyActivity;

import org.junit.Test;

import replacement.Server;
import replacement.Store;

/** write an endorsement when a friend asks, list the endorsements I got, invite friends to write one. */
public class EndorseTest extends PeopleHost {

	@Test
	public void writesAndRewritesAnEndorsementAFriendAskedFor() throws Exception {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "推荐人J35");
		long friend = user("求推荐J35", "detail", "十年射频经验");
		follows(me, friend);
		follows(friend, me);
		Server.as(friend, "/job/api/resume/inviteEndorseMulti.json", "inviteuids", me + " ");

		MainActivity m = startLoggedIn(account, "secret1", "推荐人J35");
		openNotices(m, R.id.linear_msg_type_invited, 1);
		waitFor(NotifyActivity.class);
		waitUntil("the invitation", () -> showing("求推荐J35 邀请你为他写推荐"));
		clickLink("邀请你为他写推荐");
		waitFor(EndorsefForFriendActity.class);
		waitUntil("the friend", () -> showing("推荐求推荐J35的简历") && showing("十年射频经验"));
		type(R.id.recommend_content, "踏实靠谱，射频调试一把好手");
		click(R.id.commit);
		waitUntil("sent", () -> Store.get().first("endorses", "from", me, "to", friend) != null);
		waitUntil("shown as sent", () -> shown(R.id.last_recommend_content) == 1 && shown(R.id.recommend_content) == 0);
		assertEquals("踏实靠谱，射频调试一把好手", Store.get().first("endorses", "from", me, "to", friend).get("detail"));

		click(R.id.commit);
		type(R.id.recommend_content, "踏实靠谱，还很会带新人");
		click(R.id.commit);
		waitUntil("rewritten", () -> "踏实靠谱，还很会带新人".equals(Store.get().first("endorses", "from", me, "to", friend).get("detail")));
		assertEquals(1, Store.get().where("endorses", "from", me, "to", friend).size());
	}

	@Test
	public void listsMyEndorsementsAndInvitesFriendsToWriteOne() throws Exception {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "被推荐J35");
		long boss = user("老领导J35", "industry", "通信设备");
		long mate = user("老同事J35", "industry", "消费电子");
		long pal = user("好友丙J35");
		long other = user("好友丁J35");
		for (long f : new long[] { boss, mate, pal, other }) {
			follows(me, f);
			follows(f, me);
		}
		Server.as(mate, "/job/api/resume/postEndorse.json", "touid", "" + me, "detail", "合作愉快的好搭档");
		Server.as(boss, "/job/api/resume/postEndorse.json", "touid", "" + me, "detail", "能扛事的骨干");

		MainActivity m = startLoggedIn(account, "secret1", "被推荐J35");
		openNotices(m, R.id.linear_msg_type_system, 2);
		waitFor(NotifyActivity.class);
		waitUntil("the notice", () -> showing("老领导J35 为你写了推荐"));
		clickLink("老领导J35 为你写了推荐");
		waitFor(EndorseListActivity.class);
		waitUntil("my endorsements", () -> showing("我收到的推荐信") && showing("能扛事的骨干") && showing("合作愉快的好搭档")
				&& showing("通信设备"));

		click(R.id.invitebtn);
		waitFor(InviteFriendsListActivity.class);
		waitUntil("my friends", () -> showing("好友丙J35") && showing("好友丁J35"));
		clickInRow("好友丙J35", R.id.P_UILI_CheckBox);
		clickInRow("好友丁J35", R.id.P_UILI_CheckBox);
		click(R.id.P_UI_);
		waitUntil("invited", () -> Store.get().first("endorseInvites", "from", me, "to", other, "type", 1L) != null);
		assertNotNull(Store.get().first("endorseInvites", "from", me, "to", pal, "type", 1L));
		waitUntil("the invited marks", () -> shown(R.id.P_UILI_Invites) == 2);
	}
}
