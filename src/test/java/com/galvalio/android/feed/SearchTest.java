/*
 * Exercises search through the UI against posts made on the test server. The global search refuses
 * an empty query, finds shares and questions together, and can narrow to shares. The share list
 * has its own search. Hot keys lead to a tag's posts, and after a refresh the feed's tag row holds
 * the most used tags. Each test checks that a post that does not match stays out of the results.
 */
package com.galvalio.android.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galvalio.android.R;
import com.galvalio.android.activity.HotKeyActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.SearchForAllActivity;
import com.galvalio.android.activity.SearchShareActivity;
import com.galvalio.android.activity.ShareListActivity;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.activity.TagOfAllInfoListActivity;
import com.galvalio.android.component.MyListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** search shares and questions, search shares alone, hot keys and a tag's shares and questions. */
@Config(qualifiers = "h1600dp")
public class SearchTest extends FeedHost {

	@Test
	public void searchesSharesAndQuestions() throws Exception {
		long b = other("蓝牙专家");
		post(b, "/wenda/m/share/create.action", "title", "蓝牙模块的功耗实测");
		post(b, "/wenda/m/question/create.action", "title", "蓝牙连接老是断开怎么办", "content", "距离三米");
		post(b, "/wenda/m/share/create.action", "title", "WiFi天线怎么摆");
		Tab0DTFragment feed = feedShowing(newMobile(), "搜索的人", "WiFi天线怎么摆");
		click(R.id.txt_top_activity_title);
		// Tapping the feed's title opens the center popup, whose "搜索" entry leads to the global
		// search.
		tapText(feed.mCenterPopupWindow.getContentView(), "搜索");
		waitFor(SearchForAllActivity.class);

		click(R.id.btSearch);
		// A search with no text is refused with a toast.
		waitUntil("the refusal", () -> "请输入内容".equals(lastToast()));

		type(R.id.etSearchContent, "蓝牙");
		click(R.id.btSearch);
		waitUntil("both results", () -> showing("蓝牙模块的功耗实测") && showing("蓝牙连接老是断开怎么办"));
		assertFalse(showing("WiFi天线怎么摆"));
		click(R.id.rbtnShare);
		// The share filter drops the question, and the "all" filter brings it back.
		waitUntil("shares only", () -> !showing("蓝牙连接老是断开怎么办"));
		assertTrue(showing("蓝牙模块的功耗实测"));
		click(R.id.rbtnAll);
		waitUntil("both again", () -> showing("蓝牙连接老是断开怎么办"));
		// A question row in the mixed results opens the question's detail.
		clickRow(((MyListView) current().findViewById(R.id.msg_lv)).getMyListView(), "蓝牙连接老是断开怎么办");
		waitFor(QuestionDetailActivity.class);
		waitUntil("the question", () -> showing("距离三米"));
	}

	@Test
	public void searchesSharesFromTheShareList() throws Exception {
		long b = other("电源工程师");
		post(b, "/wenda/m/share/create.action", "title", "反激电源纹波大");
		post(b, "/wenda/m/share/create.action", "title", "LDO发热严重");
		feedShowing(newMobile(), "找分享的人", "LDO发热严重");
		// The feed's "分享" entry opens the share list, whose menu holds the share search.
		tapText("分享");
		ShareListActivity list = waitFor(ShareListActivity.class);
		click(R.id.ivMenu);
		clickInPopup(R.id.tvSearch);
		waitFor(SearchShareActivity.class);
		type(R.id.share_search_et_search_content, "纹波");
		click(R.id.share_search_bt_search);
		waitUntil("the result", () -> showing("反激电源纹波大"));
		assertFalse(showing("LDO发热严重"));
	}

	@Test
	public void hotKeysAndATagsPosts() throws Exception {
		long b = other("话题发起人");
		for (int i = 0; i < 4; i++) {
			// Four shares carry the #毫米波# tag, each with its own last character, so the tag is
			// used often enough to become a hot key.
			post(b, "/wenda/m/share/create.action", "title", "#毫米波# 雷达模组评测" + "一二三四".charAt(i));
		}
		post(b, "/wenda/m/question/create.action", "title", "#毫米波# 测距精度能到多少", "content", "");
		// The untagged share must stay out of the tag's page.
		post(b, "/wenda/m/share/create.action", "title", "没有话题的分享");
		feedShowing(newMobile(), "追话题的人", "没有话题的分享");
		tapText("话题");
		waitFor(HotKeyActivity.class);
		waitUntil("the hot key", () -> showing("毫米波"));
		clickRow((ListView) current().findViewById(R.id.hotkeysListView), "毫米波");
		waitFor(TagOfAllInfoListActivity.class);
		waitUntil("the tag's posts", () -> showing("雷达模组评测") && showing("测距精度能到多少"));
		assertFalse(showing("没有话题的分享"));

		// the feed's tag row holds the most used tags
		current().finish();
		// Both the tag page and the hot key screen are finished to get back to MainActivity.
		waitFor(HotKeyActivity.class).finish();
		waitFor(MainActivity.class);
		click(R.id.btn_top_activity_function);
		// After the refresh the feed's tag row includes 毫米波, and tapping it opens the same tag
		// page.
		clickInPopup(feedTab((MainActivity) current()).mTopRightMenu, R.id.bt_refresh_share);
		waitUntil("the tag row", () -> showing("毫米波"));
		tapText("毫米波");
		waitFor(TagOfAllInfoListActivity.class);
		waitUntil("the tag's posts", () -> showing("雷达模组评测"));
	}
}
