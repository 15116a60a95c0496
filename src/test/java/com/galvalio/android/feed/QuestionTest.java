/*
 * Drives questions through the UI against the test server. A question asked with no title is
 * refused; once asked, it is listed under the first domain and shows in the feed after a refresh.
 * On a question's detail screen the user answers once, votes on an answer, comments on it and
 * replies to a comment. The user can delete their own question. questionList is the common entry:
 * it goes from the feed's discover grid to the question list and waits until the domain tabs have
 * loaded. Each check of the server's tables confirms that a UI action reached the server, not just
 * the screen.
 */
package com.galvalio.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import com.galvalio.android.R;
import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.CommonReplyActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.QuestionDetailActivity;
import com.galvalio.android.activity.QuestionListActivity;
import com.galvalio.android.activity.TextEditCommonActivity;
import com.galvalio.android.component.MyListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import replacement.Server;

/** the question list by domain, asking; a question's detail: answer, vote, comment, reply, delete my own. */
@Config(qualifiers = "h1600dp")
public class QuestionTest extends FeedHost {

	/** From the feed's discover grid to the question list. */
	QuestionListActivity questionList() {
		tapDiscover("问答");
		QuestionListActivity l = waitFor(QuestionListActivity.class);
		// "硬件设计" is a domain tab; once it shows, the list is ready to be used.
		waitUntil("the domains", () -> showing("硬件设计"));
		return l;
	}

	@Test
	public void asksAQuestionAndFindsItInItsDomain() throws Exception {
		long b = other("老问题");
		post(b, "/wenda/m/question/create.action", "title", "嵌入式软件怎么做OTA", "content", "");
		feedShowing(newMobile(), "提问的人", "嵌入式软件怎么做OTA");
		questionList();
		click(R.id.topbar_imagebtnright);
		clickInPopup(R.id.popup_wenda_menu_ask);
		waitFor(TextEditCommonActivity.class);
		// Submitting with an empty title is refused with a toast, and the editor stays open.
		click(R.id.topbar_btnright);
		waitUntil("the refusal", () -> "请填写问题".equals(lastToast()));

		type(R.id.title_content, "硬件设计里DDR走线怎么等长");
		// The description carries a #DDR# tag.
		type(R.id.text_desc, "四层板，#DDR# 颗粒两片");
		click(R.id.topbar_btnright);
		waitFor(QuestionListActivity.class);
		// The new question shows under the first domain tab, while the other domain's question
		// appears only after its tab is tapped.
		waitUntil("my question in the first domain", () -> showing("硬件设计里DDR走线怎么等长"));
		assertFalse(showing("嵌入式软件怎么做OTA"));
		tapText("嵌入式软件");
		waitUntil("the other domain", () -> showing("嵌入式软件怎么做OTA"));
		assertFalse(showing("硬件设计里DDR走线怎么等长"));

		current().finish();
		waitFor(MainActivity.class);
		click(R.id.btn_top_activity_function);
		// The feed shows the new question only after a refresh through its top-right menu.
		clickInPopup(feedTab((MainActivity) current()).mTopRightMenu, R.id.bt_refresh_share);
		waitUntil("my question in the feed", () -> showing("硬件设计里DDR走线怎么等长"));
	}

	@Test
	public void answersVotesCommentsAndReplies() throws Exception {
		long b = other("提问者");
		long c = other("评论者");
		// b asks, c answers, and b comments on c's answer, so the detail screens have an answer
		// and a comment to work with.
		long q = post(b, "/wenda/m/question/create.action", "title", "硬件设计怎么防静电 #ESD#", "content", "接口老坏");
		long a = post(c, "/wenda/m/question/answer!answer.action", "qid", "" + q, "content", "加TVS管");
		post(b, "/wenda/m/question/comment!commentAnswer.action", "aid", "" + a, "content", "TVS选多大的");
		feedShowing(newMobile(), "回答的人", "加TVS管");
		QuestionListActivity list = questionList();
		waitUntil("the question", () -> showing("硬件设计怎么防静电"));
		clickInRow(((MyListView) list.findViewById(R.id.wenda_listview)).getMyListView(), "硬件设计怎么防静电", R.id.question_item_action);
		QuestionDetailActivity d = waitFor(QuestionDetailActivity.class);
		waitUntil("its answer", () -> showing("加TVS管"));

		click(R.id.answerOrInviteReply);
		waitFor(TextEditCommonActivity.class);
		type(R.id.text_desc, "再加磁珠和走线保护");
		click(R.id.topbar_btnright);
		waitFor(QuestionDetailActivity.class);
		waitUntil("my answer", () -> showing("再加磁珠和走线保护"));
		// A second tap on the answer button is refused with a toast, since the user has answered
		// already.
		click(R.id.answerOrInviteReply);
		assertEquals("您已经回答过该问题了", lastToast());

		clickRow(((MyListView) d.findViewById(R.id.listView)).getMyListView(), "加TVS管");
		AnswerDetailActivity ad = waitFor(AnswerDetailActivity.class);
		waitUntil("the comment", () -> showing("TVS选多大的"));
		click(R.id.btn_vote);
		// A vote disables the button; the server then holds exactly one answer vote whose refId is
		// a.
		waitUntil("the vote", () -> !current().findViewById(R.id.btn_vote).isEnabled());
		assertEquals(1, Server.table("votes").stream().filter(v -> "answer".equals(v.get("kind"))
				&& ((Number) v.get("refId")).longValue() == a).count());

		click(R.id.btn_comment);
		waitFor(TextEditCommonActivity.class);
		type(R.id.text_desc, "TVS很管用");
		click(R.id.topbar_btnright);
		waitFor(AnswerDetailActivity.class);
		waitUntil("my comment", () -> showing("TVS很管用"));

		// Tapping b's comment opens the reply screen; the stored reply must be addressed to b.
		clickRow(((MyListView) ad.findViewById(R.id.equal_listview_star)).getMyListView(), "TVS选多大的");
		waitFor(CommonReplyActivity.class);
		type(R.id.et_reply_content, "看接口电压");
		click(R.id.topbar_btnright);
		waitFor(AnswerDetailActivity.class);
		waitUntil("my reply", () -> showing("看接口电压"));
		Map<String, Object> reply = Server.table("comments").stream().filter(x -> "看接口电压".equals(x.get("content"))).findFirst().get();
		assertEquals(b, ((Number) reply.get("toUserId")).longValue());
	}

	@Test
	public void deletesMyOwnQuestion() throws Exception {
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "删问题的人");
		post(uid, "/wenda/m/question/create.action", "title", "硬件设计问错了", "content", "#删# 掉");
		feedShowing(me, "删问题的人", "硬件设计问错了");
		QuestionListActivity list = questionList();
		waitUntil("my question", () -> showing("硬件设计问错了"));
		clickInRow(((MyListView) list.findViewById(R.id.wenda_listview)).getMyListView(), "硬件设计问错了", R.id.question_item_action);
		MyListView answers = (MyListView) waitFor(QuestionDetailActivity.class).findViewById(R.id.listView);
		// The delete button is pressed only once it shows and the answers list has finished
		// refreshing.
		waitUntil("the delete button", () -> current().findViewById(R.id.btnDelete).isShown() && !answers.isRefreshing());
		click(R.id.btnDelete);
		// The positive button confirms the deletion.
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(QuestionListActivity.class);
		assertEquals("删除完成", lastToast());
		// The question must be gone from the server too, not only from the list.
		assertFalse(Server.table("questions").stream().anyMatch(x -> "硬件设计问错了".equals(x.get("title"))));
	}
}
