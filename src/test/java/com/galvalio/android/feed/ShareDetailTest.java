/*
 * Goes through a share's detail screen against the test server. The viewer likes a share, comments
 * on it and replies to the author's comment. The viewer then forwards the share, which sets the
 * forward count to 1 and adds the viewer to the forward list. The author can delete their own
 * share. Replies and deletions are also checked in the server's tables, so each action has reached
 * the server.
 */
package com.galvalio.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.CommonReplyActivity;
import com.galvalio.android.activity.InnerSendActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.activity.ShareDetailActivity;
import com.galvalio.android.activity.Tab0DTFragment;
import com.galvalio.android.activity.TextEditCommonActivity;
import com.galvalio.android.component.MyListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import replacement.Server;

/** a share's detail: comment, reply to a comment, like, forward with its count and list, delete my own. */
@Config(qualifiers = "h1600dp")
public class ShareDetailTest extends FeedHost {

	@Test
	public void commentsRepliesLikesAndForwards() throws Exception {
		long b = other("分享者");
		long sid = post(b, "/wenda/m/share/create.action", "title", "周末调试心得");
		// b comments on their own share, giving the viewer a comment to reply to.
		post(b, "/wenda/m/question/comment!commentShare.action", "qid", "" + sid, "content", "自己先顶一下");
		Tab0DTFragment feed = feedShowing(newMobile(), "读者甲", "周末调试心得");
		clickRow(feed.mListView.getMyListView(), "周末调试心得");
		ShareDetailActivity d = waitFor(ShareDetailActivity.class);
		waitUntil("the comments", () -> showing("自己先顶一下"));

		click(R.id.bt_agree);
		final TextView agree = (TextView) d.findViewById(R.id.tv_agree);
		// The like count is read from tv_agree until it shows "1".
		waitUntil("the like", () -> "1".equals(agree.getText().toString()));

		click(R.id.bt_comment);
		waitFor(TextEditCommonActivity.class);
		type(R.id.text_desc, "写得好");
		click(R.id.topbar_btnright);
		waitFor(ShareDetailActivity.class);
		waitUntil("my comment", () -> showing("写得好"));

		clickRow(((MyListView) d.findViewById(R.id.lv_bagua)).getMyListView(), "自己先顶一下");
		waitFor(CommonReplyActivity.class);
		type(R.id.et_reply_content, "同意");
		click(R.id.topbar_btnright);
		waitFor(ShareDetailActivity.class);
		// A reply is shown as "回复", the name of the user replied to and the text.
		waitUntil("my reply", () -> showing("回复 分享者 : 同意"));
		Map<String, Object> reply = null;
		// The loop keeps the last comment whose content is "同意"; its toUserId must be b, the
		// author of the comment replied to.
		for (Map<String, Object> c : Server.table("comments")) {
			if ("同意".equals(c.get("content"))) {
				reply = c;
			}
		}
		assertEquals(b, ((Number) reply.get("toUserId")).longValue());

		click(R.id.topbar_imagebtnright);
		// The popup's iv_avatar entry opens the forwarding screen.
		clickInPopup(R.id.iv_avatar);
		waitFor(InnerSendActivity.class);
		type(R.id.etInnerSend, "转给大家看看");
		click(R.id.topbar_btnright);
		waitFor(ShareDetailActivity.class);
		assertEquals("转发成功", lastToast());
		// After the forward the count beside the share tab reads "1", and the tab lists the
		// viewer.
		assertEquals("1", ((TextView) d.findViewById(R.id.tv_share)).getText().toString());
		d.findViewById(R.id.tab_share).performClick();
		waitUntil("the forward list", () -> showing("读者甲"));
	}

	@Test
	public void deletesMyOwnShare() throws Exception {
		String me = newMobile();
		long uid = storeLogin(me, "secret1", "删帖人");
		post(uid, "/wenda/m/share/create.action", "title", "发错了要删掉");
		Tab0DTFragment feed = feedShowing(me, "删帖人", "发错了要删掉");
		clickRow(feed.mListView.getMyListView(), "发错了要删掉");
		waitFor(ShareDetailActivity.class);
		// The delete button is pressed only once the share's detail has loaded and the button
		// shows.
		waitUntil("the delete button", () -> showing("发错了要删掉") && current().findViewById(R.id.bt_delete_share).isShown());
		click(R.id.bt_delete_share);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(MainActivity.class);
		assertEquals("删除完成", lastToast());
		// After deletion the app returns to MainActivity; the share is gone from the screen and
		// from the server's shares table.
		assertFalse(showing("发错了要删掉"));
		for (Map<String, Object> s : Server.table("shares")) {
			assertFalse("发错了要删掉".equals(s.get("title")));
		}
	}
}
