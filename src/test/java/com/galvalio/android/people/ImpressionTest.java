/*
 * Drives the impressions flow against the replacement server and store. Two mutual friends post
 * impressions about the logged-in user, who opens them from the fourth tab, writes one back to the
 * newest writer, asks that writer for one from their profile, then invites the other friend
 * through a list. Each step waits on the screen or on a store row, so later steps rely on the
 * state earlier ones leave.
 */
package com.galvalio.android.people;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.galvalio.android.R;
import com.galvalio.android.activity.GroupImpressionDetail;
import com.galvalio.android.activity.ImpressionForFriendActivity;
import com.galvalio.android.activity.InviteClassicalActivity;
import com.galvalio.android.activity.InviteFriendsListActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.UserProfileActivity;

import org.junit.Test;

import replacement.Server;
import replacement.Store;

/** the impressions friends gave me, giving one back, inviting friends to give theirs. */
public class ImpressionTest extends PeopleHost {

	@Test
	public void showsMyImpressionsWritesOneBackAndInvitesFriends() throws Exception {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "印象主J36");
		long old = user("老友J36");
		long pal = user("新友J36", "detail", "做电源的");
		// Following both ways links each pair, and both friends later appear in the invite list.
		for (long f : new long[] { old, pal }) {
			follows(me, f);
			follows(f, me);
		}
		// Tags are space separated: 幽默 comes from both friends and 靠谱 from one, so the detail
		// shows 幽默x2 and 靠谱x1 with two writer icons.
		Server.as(old, "/job/api/profile/postImression.json", "targetuid", "" + me, "tag", "靠谱 幽默");
		Server.as(pal, "/job/api/profile/postImression.json", "targetuid", "" + me, "tag", "幽默");

		MainActivity m = startLoggedIn(account, "secret1", "印象主J36");
		openTab(m, 4);
		click(R.id.impressionlayout);
		waitFor(GroupImpressionDetail.class);
		waitUntil("my impressions", () -> showing("幽默x2") && showing("靠谱x1") && shown(R.id.icon_img) == 2);

		// the newest writer first: give an impression back
		clickIn(R.id.gridview, 0);
		waitFor(ImpressionForFriendActivity.class);
		waitUntil("the friend's impressions", () -> showing("新友J36的圈友印象") && showing("做电源的"));
		type(R.id.impressionContent, "热心 专业");
		click(R.id.SendImpression);
		waitUntil("sent", () -> showing("热心x1") && showing("专业x1"));
		// The stored row shows the tag went from me to pal, not only that the screen changed.
		assertNotNull(Store.get().first("impressions", "from", me, "to", pal, "tag", "热心"));

		// from the friend's profile, ask for an impression back
		click(R.id.userlayout);
		waitFor(UserProfileActivity.class);
		waitUntil("the profile", () -> showing("新友J36的个人资料"));
		click(R.id.invite_layout);
		waitFor(InviteClassicalActivity.class);
		click(R.id.Invitation_isINVITATION);
		press(dialog("邀请 [新友J36] 为我添加印象?"), AlertDialog.BUTTON_POSITIVE);
		waitUntil("asked", () -> Store.get().first("endorseInvites", "from", me, "to", pal, "type", 2L) != null);
		// Three backs leave the invite, profile and friend-impression screens and land on my
		// impressions again.
		back();
		back();
		back();

		// from my impressions, invite a friend through the list
		waitFor(GroupImpressionDetail.class);
		click(R.id.invite);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.v_invite).performClick();
		waitFor(InviteFriendsListActivity.class);
		waitUntil("my friends", () -> showing("老友J36") && showing("新友J36"));
		// Checked before the list so that the row found afterwards comes from this invitation and
		// not from the earlier request to the other friend.
		assertNull(Store.get().first("endorseInvites", "from", me, "to", old, "type", 2L));
		clickInRow("老友J36", R.id.P_UILI_CheckBox);
		click(R.id.P_UI_);
		waitUntil("invited", () -> Store.get().first("endorseInvites", "from", me, "to", old, "type", 2L) != null);
	}
}
