/*
 * Checks the feed tab (Tab0DTFragment) against posts made on the test server. Every kind of post
 * appears, newest first. The last page of the ad banner opens a share and records the click in
 * adClicks. The refresh menu brings in new posts, and the more button loads the next page of 20. A
 * row view reused through the adapter shows only its own item's state. The tall screen qualifier
 * gives the list room to lay out many rows, so showing() can find them. The static row and praise
 * helpers bind a row the way the ListView does and read its praise count.
 */
package com.galvalio.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.procotol.GetDTListCMD;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import replacement.Server;

/** the feed tab lists what the server holds, shows the ad banner (a tap is reported), refreshes and pages. */
@Config(qualifiers = "h2400dp")
public class FeedTest extends FeedHost {

	@Test
	public void listsSharesQuestionsPartiesGroupsAndJobsWithTheAdBanner() throws Exception {
		// other returns the new user's id, and post returns the id of what it created; both feed
		// later lookups.
		long b = other("动态达人");
		post(b, "/wenda/m/share/create.action", "title", "示波器到货了 #仪器#");
		post(b, "/wenda/m/question/create.action", "title", "串口丢字节怎么查", "content", "波特率115200");
		post(b, "/wenda/m/party/partyAction!publishParty.action", "party.title", "南山硬件沙龙", "party.beginDay", "2030-01-02",
				"party.type", "1");
		// The suffix taken from a fresh mobile number gives each test its own group name.
		String group = "单片机圈" + newMobile().substring(7);
		post(b, "/wenda/m/group/create.htm", "name", group, "privacy", "10", "type", "1");
		post(b, "/job/api/job/publishJobInfo.json", "name", "射频工程师", "company_name", "某通信公司", "city", "301");
		// feedShowing waits for the newest post, the job, before the rows are checked.
		Tab0DTFragment feed = feedShowing(newMobile(), "看动态的人", "射频工程师");
		// newest first, two rows of headers above them
		String[] rows = { "射频工程师", group, "南山硬件沙龙", "串口丢字节怎么查", "示波器到货了" };
		for (int i = 0; i < rows.length; i++) {
			// Positions 0 and 1 are the two header rows, so item i sits at i + 2; the job, i = 0,
			// is at position 2.
			feed.mListView.setSelection(i + 2);
			idle(0);
			assertTrue(rows[i], showing(rows[i]));
		}
		// Scrolling back to the top brings the header with the ad banner back into layout.
		feed.mListView.setSelection(0);
		idle(0);

		// the editors' ads, then the hottest share, which opens in the app and reports the tap
		ViewPager ads = (ViewPager) current().findViewById(R.id.ad_content);
		waitUntil("the ads", () -> ads.getAdapter() != null && ads.getAdapter().getCount() >= 2);
		// With at least two ads, the last page's index is count - 1, for example 1 when there are
		// two.
		int last = ads.getAdapter().getCount() - 1;
		ads.setCurrentItem(last);
		idle(0);
		View hot = null;
		// The pager's children are not kept in page order; each carries its page index as tag, and
		// the loop picks the one for the last page.
		for (int i = 0; i < ads.getChildCount(); i++) {
			if (Integer.valueOf(last).equals(ads.getChildAt(i).getTag())) {
				hot = ads.getChildAt(i);
			}
		}
		hot.performClick();
		ShareDetailActivity d = waitFor(ShareDetailActivity.class);
		// The click just made is the newest row of adClicks.
		Map<String, Object> click = Server.table("adClicks").get(Server.table("adClicks").size() - 1);
		// The recorded url holds jump:1 and the id of the share the detail screen opened with, and
		// the ad version recorded is 1.
		assertEquals("jump:1,target_id:" + d.getIntent().getIntExtra("baguaId", 0), click.get("url"));
		assertEquals(1L, ((Number) click.get("adVersion")).longValue());
		assertTrue(Server.table("shares").stream().anyMatch(x -> ((Number) x.get("id")).intValue() == d.getIntent().getIntExtra("baguaId", 0)));
	}

	@Test
	public void refreshesAndPages() throws Exception {
		long b = other("刷屏的人");
		// With 22 shares and newest first, the first page of 20 runs from 刷屏第22条 down to 刷屏第3条 at
		// index 19.
		for (int i = 1; i <= 22; i++) {
			post(b, "/wenda/m/share/create.action", "title", "刷屏第" + i + "条");
		}
		Tab0DTFragment feed = feedShowing(newMobile(), "翻页的人", "刷屏第22条");
		assertEquals(20, feed.datas.size());
		assertEquals("刷屏第3条", ((GetDTListCMD.ShareData) feed.datas.get(19)).title);

		ListView list = feed.mListView.getMyListView();
		// Selecting the last position scrolls the list to its end, where the more button appears.
		list.setSelection(list.getCount() - 1);
		waitUntil("the more button", () -> showing("查看更多"));
		tapText("查看更多");
		waitUntil("the next page", () -> feed.datas.size() > 20);
		// The second page holds the remaining two, 刷屏第2条 and 刷屏第1条, at indices 20 and 21.
		assertEquals("刷屏第2条", ((GetDTListCMD.ShareData) feed.datas.get(20)).title);
		assertEquals("刷屏第1条", ((GetDTListCMD.ShareData) feed.datas.get(21)).title);

		post(b, "/wenda/m/share/create.action", "title", "刷新出来的新动态");
		click(R.id.btn_top_activity_function);
		clickInPopup(feed.mTopRightMenu, R.id.bt_refresh_share);
		// The toast counts the one new post. After the refresh the list holds one page again: 20
		// items with the new share first.
		waitUntil("the new share", () -> "1条新动态".equals(lastToast()));
		assertEquals("刷新出来的新动态", ((GetDTListCMD.ShareData) feed.datas.get(0)).title);
		assertEquals(20, feed.datas.size());
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnItem() throws Exception {
		long b = other("复用行的人");
		// The row calls below look items up by contentType: 7 with share ids, 1 with the question,
		// 9 with the party and 21 with the group.
		long old = post(b, "/wenda/m/share/create.action", "title", "复用行的旧分享");
		long q = post(b, "/wenda/m/question/create.action", "title", "复用行的问题", "content", "内容");
		long party = post(b, "/wenda/m/party/partyAction!publishParty.action", "party.title", "复用行的活动", "party.beginDay",
				"2030-01-02", "party.type", "1");
		long g = post(b, "/wenda/m/group/create.htm", "name", "复用行圈" + newMobile().substring(7), "privacy", "10", "type", "1");
		long fwd = post(b, "/wenda/m/share/create.action", "title", "复用行的转发", "forwardId", "" + old, "forwardType", "share");
		long neu = post(b, "/wenda/m/share/create.action", "title", "复用行的新分享");
		String me = newMobile();
		// The viewer joins group g, so that group's row is in the joined state when it is reused
		// for the party.
		post(storeLogin(me, "secret1", "翻看的人"), "/wenda/m/group/join.htm", "id", "" + g);
		Tab0DTFragment feed = feedShowing(me, "翻看的人", "复用行的新分享");

		// the praise stays with the praised share, not with its row
		rowOf("复用行的新分享").findViewById(R.id.lit_7f090259).performClick();
		waitUntil("the praise", () -> "1".equals(praise(rowOf("复用行的新分享"))));
		// Binding the unpraised old share into the row that showed the praised one must reset the
		// count to "0"; a fresh row for the new share still shows "1".
		assertEquals("0", praise(row(feed, 7, old, rowOf("复用行的新分享"))));
		assertEquals("1", praise(row(feed, 7, neu, null)));
		// a question's row reused for a forwarded share shows all of the share
		assertEquals(View.VISIBLE, row(feed, 7, fwd, row(feed, 1, q, null)).findViewById(R.id.lit_7f090255).getVisibility());
		// a joined group's row reused for a party not joined shows the sign-up button as a new row does
		assertNull(row(feed, 9, party, row(feed, 21, g, null)).findViewById(R.id.lit_7f090261).getBackground());
	}

	/** The feed item of this type about this thing, bound into convertView (null: a new row) as the list binds rows. */
	static View row(Tab0DTFragment feed, int type, long id, View convertView) {
		ListView list = feed.mListView.getMyListView();
		for (int i = 0; i < feed.datas.size(); i++) {
			if (feed.datas.get(i).contentType == type && feed.datas.get(i).goToId == id) {
				// With headers, the ListView's adapter counts them as positions, so data index i
				// is bound at i plus the header count.
				return list.getAdapter().getView(i + list.getHeaderViewsCount(), convertView, list);
			}
		}
		// A missing item fails the test rather than returning a view of the wrong row.
		throw new AssertionError("no item " + type + "/" + id + " in the feed");
	}

	static String praise(View row) {
		// The praise count is read from the same view that the test clicks to give praise.
		return ((TextView) row.findViewById(R.id.lit_7f090259)).getText().toString();
	}
}
