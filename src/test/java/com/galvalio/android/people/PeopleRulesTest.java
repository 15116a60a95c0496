/*
 * Tests edge rules. Experts are paged until the last-page toast, and a search with no result shows
 * an empty list. Impression input that is too long or blank is refused. Accepting a friend request
 * already answered elsewhere fails and leaves the accept button in place.
 */
package com.galvalio.android.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendActivity;
import com.galvalio.android.activity.ImpressionForFriendActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.NotifyActivity;
import com.galvalio.android.activity.SuggestionActivity;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.component.MyListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;
import replacement.Store;

/** The rules the people jobs rest on: paging to the end, empty results, refused input and requests. */
public class PeopleRulesTest extends PeopleHost {

	@Test
	public void pagesExpertsToTheLastPage() {
		String account = newMobile();
		storeLogin(account, "secret1", "翻页者J3x");
		// 21 users plus me: the first page shows 20 and a further page must bring the rest.
		for (int i = 0; i < 21; i++) {
			user("达人" + i + "J3x");
		}
		MainActivity m = startLoggedIn(account, "secret1", "翻页者J3x");
		openTab(m, 1);
		click(R.id.rl_lecturers);
		waitFor(SuggestionActivity.class);
		waitUntil("the first page", () -> rows(R.id.my_list_view) == 20);
		// Stops at the last-page toast, or after 19 more pages so paging cannot go on forever.
		for (int page = 1; !ShadowToast.showedToast("已经是最后一页") && page < 20; page++) {
			// before is a fresh local in each pass, so the lambda can capture the count taken
			// before this page's tap.
			int before = rows(R.id.my_list_view);
			scrollToEnd(R.id.my_list_view);
			tapText("查看更多");
			waitUntil("the next page", () -> rows(R.id.my_list_view) > before || ShadowToast.showedToast("已经是最后一页"));
		}
		scrollToEnd(R.id.my_list_view);
		assertTrue(showing("达人20J3x"));
		// Every user except me is listed: with 21 made plus me, that is 21 rows.
		assertEquals(Server.table("users").size() - 1, rows(R.id.my_list_view));
	}

	@Test
	public void showsNoResultAndRefusesBadInputAndStaleRequests() throws Exception {
		String account = newMobile();
		long me = storeLogin(account, "secret1", "守规矩J3x");
		long asker = user("求友者J3x", "position", "采购");
		Server.as(asker, "/wenda/m/user/friend!request.action", "toUid", "" + me, "message", "加个好友");
		MainActivity m = startLoggedIn(account, "secret1", "守规矩J3x");

		openTab(m, 1);
		click(R.id.tv_refresh_all);
		waitFor(AddFriendActivity.class);
		type(R.id.et_search_content, "查无此人J3x");
		click(R.id.btn_search);
		waitUntil("no result", () -> ShadowToast.showedToast("查无数据"));
		assertEquals(0, rows(R.id.lv_search_result));
		type(R.id.et_search_content, "求友者J3x");
		click(R.id.btn_search);
		waitUntil("the result", () -> showing("采购"));
		tapText("采购");
		waitFor(UserProfileActivity.class);
		waitUntil("the profile", () -> showing("求友者J3x的个人资料"));
		click(R.id.impression_list);
		waitFor(ImpressionForFriendActivity.class);
		// The tag is longer than 12 characters and is refused with a toast.
		type(R.id.impressionContent, "一个超过十二个字的很长很长的印象");
		click(R.id.SendImpression);
		assertEquals("每个标签请保持12字以内", ShadowToast.getTextOfLatestToast());
		// Spaces alone count as empty input.
		type(R.id.impressionContent, "  ");
		click(R.id.SendImpression);
		assertEquals("请输入要发布的好友印象标签", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt wrote an impression.
		assertNull(Store.get().first("impressions", "from", me));
		back();
		back();
		// Three backs leave the impression screen, the profile and the search screen.
		back();

		// the request was answered on another phone of mine before this one
		openNotices(m, R.id.linear_msg_type_fans, 1);
		waitFor(NotifyActivity.class);
		waitUntil("the request", () -> showing("好友请求：求友者J3x"));
		// The notice and its buttons are already on screen; only the server row changes, to status
		// 2.
		Store.get().first("friendRequests", "from", asker, "to", me).put("status", 2L);
		clickInRow("好友请求：求友者J3x", R.id.friend_request_button_accept);
		waitUntil("the refusal", () -> ShadowToast.showedToast("操作失败，请重试"));
		assertNull(Store.get().first("follows", "from", me, "to", asker));
		// After the refusal, the request row keeps its accept button.
		assertEquals(1, shown(R.id.friend_request_button_accept));
	}

	/** The rows a list holds (its header and footer left out). */
	int rows(int listId) {
		ListView l = ((MyListView) current().findViewById(listId)).getMyListView();
		// The adapter count includes the list's header and footer views, so they are subtracted; a
		// list with no adapter counts 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	void scrollToEnd(int listId) {
		ListView l = ((MyListView) current().findViewById(listId)).getMyListView();
		// Selecting the last adapter position, footer included, scrolls the list to its end so the
		// "more" footer shows.
		l.setSelection(l.getAdapter().getCount() - 1);
		idle(0);
	}
}
