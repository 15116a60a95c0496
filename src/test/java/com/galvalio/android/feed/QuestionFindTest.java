/*
 * Runs question-finding flows through the UI against the test server. Inviting a user to answer
 * leaves that user a message that names the question. The question search and a tag's page list
 * only matching questions. The profile tab keeps the questions a user asked apart from the ones
 * they answered. Each test posts its data through the server first and then waits for the feed
 * before starting from the discover grid or the profile tab.
 */
package com.galvalio.android.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvalio.android.R;
import com.galvalio.android.activity.InviteToAnswerActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.QuestionListActivity;
import com.galvalio.android.activity.SearchWendaActivity;
import com.galvalio.android.activity.TagOfAllInfoListActivity;
import com.galvalio.android.activity.UserWendaListActivity;
import com.galvalio.android.component.MyListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import replacement.Server;

/** invite someone to answer; search questions, a tag's questions, my questions and answers. */
@Config(qualifiers = "h1600dp")
public class QuestionFindTest extends FeedHost {

	@Test
	public void invitesSomeoneToAnswer() throws Exception {
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "求助的人");
		long d = other("射频老法师");
		other("射频新手");
		// The "#射频#" content gives the question the tag the detail screen shows; "射频" is not in
		// the title.
		post(uid, "/wenda/m/question/create.action", "title", "硬件设计中天线匹配怎么调", "content", "#射频#");
		feedShowing(me, "求助的人", "天线匹配怎么调");
		tapDiscover("问答");
		QuestionListActivity list = waitFor(QuestionListActivity.class);
		waitUntil("my question", () -> showing("天线匹配怎么调"));
		// The click goes to the question_item_action view inside the row, which opens the detail
		// screen.
		clickInRow(((MyListView) list.findViewById(R.id.wenda_listview)).getMyListView(), "天线匹配怎么调", R.id.question_item_action);
		waitFor(QuestionDetailActivity.class);
		waitUntil("the detail", () -> showing("射频"));
		click(R.id.answerOrInviteInviteAnswer);
		waitFor(InviteToAnswerActivity.class);
		// Waiting for the loading bar to hide lets the first list arrive before the search starts.
		waitUntil("the first list", () -> !current().findViewById(R.id.pbLoading).isShown());
		click(R.id.rbSearch);
		type(R.id.etSearch, "射频");
		click(R.id.searchBt);
		// Both users' names contain "射频"; only d, the first, gets invited.
		waitUntil("the people found", () -> showing("射频老法师") && showing("射频新手"));
		clickInRow(((MyListView) current().findViewById(R.id.lvData)).getMyListView(), "射频老法师", R.id.item_nearby_pay_attention);
		waitUntil("the invitation", () -> showing("等待回答"));
		boolean told = false;
		for (Map<String, Object> m : Server.table("msgs")) {
			// |= keeps the result true once any message owned by d has text containing the
			// question's title.
			told |= ((Number) m.get("owner")).longValue() == d
					&& String.valueOf(((Map<?, ?>) m.get("content")).get("text")).contains("天线匹配怎么调");
		}
		assertTrue(told);
	}

	@Test
	public void searchesQuestionsAndATagsQuestions() throws Exception {
		long b = other("问题很多的人");
		// The first two questions carry the #测量# tag and the third has none; "示波器" matches only
		// the first title.
		post(b, "/wenda/m/question/create.action", "title", "示波器探头怎么校准", "content", "#测量# 十倍档");
		post(b, "/wenda/m/question/create.action", "title", "万用表测电容不准", "content", "#测量#");
		post(b, "/wenda/m/question/create.action", "title", "焊台温度设多少", "content", "");
		feedShowing(newMobile(), "查问题的人", "焊台温度设多少");
		tapDiscover("问答");
		waitFor(QuestionListActivity.class);
		click(R.id.topbar_imagebtnright);
		clickInPopup(R.id.popup_wenda_menu_search);
		waitFor(SearchWendaActivity.class);
		type(R.id.et_search_wenda, "示波器");
		click(R.id.button_search);
		waitUntil("the result", () -> showing("示波器探头怎么校准"));
		assertFalse(showing("焊台温度设多少"));
		clickRow(((MyListView) current().findViewById(R.id.search_list)).getMyListView(), "示波器探头怎么校准");
		waitFor(QuestionDetailActivity.class);
		waitUntil("its tag", () -> showing("测量"));
		tapText("测量");
		waitFor(TagOfAllInfoListActivity.class);
		// The tag's page lists both tagged questions, and the untagged one stays out.
		waitUntil("the tag's questions", () -> showing("示波器探头怎么校准") && showing("万用表测电容不准"));
		assertFalse(showing("焊台温度设多少"));
	}

	@Test
	public void myQuestionsAndMyAnswers() throws Exception {
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "答题的人");
		long b = other("出题的人");
		long q = post(b, "/wenda/m/question/create.action", "title", "LDO和DCDC怎么选", "content", "");
		// The viewer answers b's question and asks one of their own, so each profile list has
		// exactly one of the two.
		post(uid, "/wenda/m/question/answer!answer.action", "qid", "" + q, "content", "看压差和效率");
		post(uid, "/wenda/m/question/create.action", "title", "我问的晶振问题", "content", "");
		MainActivity m = startLoggedIn(me, "secret1", "答题的人");
		// Tab index 4 holds the ll_question and ll_dynamic entries used below.
		openTab(m, 4);
		click(R.id.ll_question);
		waitFor(UserWendaListActivity.class);
		waitUntil("my questions", () -> showing("我问的晶振问题"));
		assertFalse(showing("LDO和DCDC怎么选"));
		// Finishing the list returns to MainActivity, where the second entry is clicked.
		current().finish();
		waitFor(MainActivity.class);
		click(R.id.ll_dynamic);
		waitFor(UserWendaListActivity.class);
		waitUntil("the questions I answered", () -> showing("LDO和DCDC怎么选"));
		assertFalse(showing("我问的晶振问题"));
	}
}
