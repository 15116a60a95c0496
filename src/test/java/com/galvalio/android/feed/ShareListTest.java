/*
 * Drives the app under Robolectric through the share lists. Each test seeds users and shares
 * through server calls, starts the app logged in, then walks the screens by clicks. After each
 * screen change, waitFor expects the new activity, and waitUntil holds the test until the given
 * text shows, because the lists fill after their screen opens. Text posted by another user is the
 * control that must stay out of my own lists.
 */
package com.galvalio.android.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.galvalio.android.R;
import com.galvalio.android.activity.CommonShareListActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.MyShareListActivity;
import com.galvalio.android.activity.PersonalDynamicsActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.ShareListActivity;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.UserShareListActivity;
import com.galvalio.android.component.MyListView;
import com.galvalio.android.utils.AndroidUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** my shares and my dynamics (mine tab), a user's shares (profile), the share list and the vote and topic lists. */
@Config(qualifiers = "h1600dp")
public class ShareListTest extends FeedHost {

	@Test
	public void mySharesAndMyDynamics() throws Exception {
		String me = newMobile();
		// storeLogin returns the user id that the posts are made under; the same mobile and
		// password are reused to start the app logged in.
		long uid = storeLogin(me, "secret1", "我自己");
		post(uid, "/wenda/m/share/create.action", "title", "我的第一条分享");
		post(uid, "/wenda/m/share/create.action", "title", "我的第二条分享");
		// A share by another user, used only to show that my lists filter by author.
		post(other("别人"), "/wenda/m/share/create.action", "title", "别人的分享");
		MainActivity m = startLoggedIn(me, "secret1", "我自己");
		openTab(m, 4);
		click(R.id.ll_share);
		waitFor(MyShareListActivity.class);
		waitUntil("my shares", () -> showing("我的第一条分享") && showing("我的第二条分享"));
		assertFalse(showing("别人的分享"));

		// Finishing the share list returns to MainActivity, where the dynamics entry sits on the
		// same tab.
		current().finish();
		waitFor(MainActivity.class);
		click(R.id.ll_change_act_status);
		waitFor(PersonalDynamicsActivity.class);
		waitUntil("my dynamics", () -> showing("我的第二条分享"));
		assertFalse(showing("别人的分享"));
	}

	/** Logs in and opens my dynamics from the mine tab, showing text. */
	private void myDynamics(String me, String name, String text) {
		// Tab 4 holds the entries for my shares and my dynamics. The helper returns only once text
		// is on screen, so callers can read the list at once.
		openTab(startLoggedIn(me, "secret1", name), 4);
		click(R.id.ll_change_act_status);
		waitFor(PersonalDynamicsActivity.class);
		waitUntil("my dynamics", () -> showing(text));
	}

	@Test
	public void aShareDeletedFromMyDynamicsLeavesTheList() throws Exception {
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "删动态的我");
		post(uid, "/wenda/m/share/create.action", "title", "留着的分享");
		post(uid, "/wenda/m/share/create.action", "title", "要删的分享");
		myDynamics(me, "删动态的我", "要删的分享");
		// The list is wrapped in MyListView, so the row is clicked on the inner ListView it
		// exposes.
		clickRow(((MyListView) current().findViewById(R.id.mListView)).getMyListView(), "要删的分享");
		waitFor(ShareDetailActivity.class);
		waitUntil("the delete button", () -> showing("要删的分享") && current().findViewById(R.id.bt_delete_share).isShown());
		click(R.id.bt_delete_share);
		// The delete asks for confirmation; the positive button confirms it, after which the app
		// returns to my dynamics.
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(PersonalDynamicsActivity.class);
		// Together, the two checks show that only the deleted share left and that the list was
		// refreshed.
		assertFalse(showing("要删的分享"));
		assertTrue(showing("留着的分享"));
	}

	@Test
	public void anAnswerScrolledInBelowAJobShowsItsButtons() throws Exception {
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "招人的我");
		// The question belongs to another user, so my dynamics hold my answer to it, my own
		// question and the job, with the job posted last.
		long q = post(other("问示波器的人"), "/wenda/m/question/create.action", "title", "示波器怎么选", "content", "预算有限");
		post(uid, "/wenda/m/question/answer!answer.action", "qid", "" + q, "content", "先看带宽");
		post(uid, "/wenda/m/question/create.action", "title", "探头怎么选", "content", "也是预算有限");
		post(uid, "/job/api/job/publishJobInfo.json", "name", "测试工程师", "company_name", "某仪器公司", "city", "301");
		// Waiting for the job's company text means the list has loaded with the job row on screen.
		myDynamics(me, "招人的我", "某仪器公司");
		// a screen at a time: the job row scrolls off the top and the answer coming in takes its view
		ListView list = ((MyListView) current().findViewById(R.id.mListView)).getMyListView();
		// At most five screens are scrolled. Each step moves one pixel less than the list's height
		// so that no row is skipped, and idle(0) lets the list lay out before showing is checked
		// again.
		for (int i = 0; i < 5 && !showing("先看带宽"); i++) {
			list.scrollListBy(list.getHeight() - 1);
			idle(0);
		}
		// Both buttons are checked on the row that shows the answer after scrolling.
		assertTrue(rowOf("先看带宽").findViewById(R.id.dt_item_phoneComment).isShown());
		assertTrue(rowOf("先看带宽").findViewById(R.id.dt_item_phonePraise).isShown());
	}

	@Test
	public void aUsersSharesFromHisProfile() throws Exception {
		long b = other("有主页的人");
		post(b, "/wenda/m/share/create.action", "title", "主页里的旧分享");
		post(b, "/wenda/m/share/create.action", "title", "主页里的新分享");
		// feedShowing logs in a new visitor and returns the feed fragment once the newer share is
		// listed.
		Tab0DTFragment feed = feedShowing(newMobile(), "访客", "主页里的新分享");
		clickRow(feed.mListView.getMyListView(), "主页里的新分享");
		waitFor(ShareDetailActivity.class);
		waitUntil("the author", () -> showing("有主页的人"));
		// From the detail, the author block leads to the profile, and the profile's share entry
		// leads to that user's full share list, which must hold both shares.
		click(R.id.ll_user_info);
		waitFor(UserProfileActivity.class);
		waitUntil("the profile", () -> showing("有主页的人"));
		click(R.id.share_layout);
		waitFor(UserShareListActivity.class);
		waitUntil("his shares", () -> showing("主页里的旧分享") && showing("主页里的新分享"));
	}

	@Test
	public void shareListVoteListAndTopicList() throws Exception {
		long b = other("投票榜上的人");
		long top = post(b, "/wenda/m/share/create.action", "title", "大家都赞的 #电源# 方案");
		post(b, "/wenda/m/share/create.action", "title", "没人赞的 #电源# 方案");
		// A third user votes for the first share only, so the two shares differ in votes.
		post(other("点赞的人"), "/wenda/m/share/share!vote.action", "qid", "" + top, "type", "1");
		// The feed is waited on until the unvoted share shows, before the share entry is tapped by
		// its text.
		feedShowing(newMobile(), "逛列表的人", "没人赞的");
		tapText("分享");
		waitFor(ShareListActivity.class);
		waitUntil("the share list", () -> showing("没人赞的") && showing("大家都赞的"));

		current().finish();
		waitFor(MainActivity.class);
		tapText("投票");
		CommonShareListActivity votes = waitFor(CommonShareListActivity.class);
		// The vote list must hold the voted share; the unvoted one is not checked here.
		waitUntil("the vote list", () -> showing("大家都赞的"));

		current().finish();
		waitFor(MainActivity.class);
		// a topic link as the app routes it (a pushed notice or a link in a post)
		AndroidUtil.goByLink(current(), "http://www.app.example/hotkey/tag?tagName=%E7%94%B5%E6%BA%90");
		// goByLink starts the topic screen for the link's tagName, and idle(0) runs that start
		// before waitFor.
		idle(0);
		waitFor(CommonShareListActivity.class);
		// The topic list must show the topic text and both shares, whatever their votes, since
		// both titles carry the same tag.
		waitUntil("the topic list", () -> showing("电源") && showing("没人赞的") && showing("大家都赞的"));
	}
}
