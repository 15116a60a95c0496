/*
 * Follows one post in a group from creation to deletion. The member joins, and the owner's welcome
 * post is added, through the server. The member then posts; the owner comments through the server;
 * the member comments and replies in the app. Deleting the post must remove it and its comments
 * from the server, while the welcome post stays listed.
 */
package com.galvalio.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.galvalio.android.R;
import com.galvalio.android.activity.CommonReplyActivity;
import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.activity.TextEditCommonActivity;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.activity.group.GroupShareDetailActivity;

import java.util.Map;

import org.junit.Test;

import replacement.Server;

/** a member posts into a group, comments, replies to another member's comment, and deletes the post. */
public class GroupContentTest extends GroupHost {

	@Test
	public void postsCommentsRepliesAndDeletes() throws Exception {
		long owner = Server.addUser("gc-owner-" + RUN + "@t.cn", "pw1", "圈主乙");
		String group = "射频工程" + RUN;
		long gid = otherUsersGroup(owner, group, "天线匹配", 10);
		String account = "gc-me-" + RUN + "@t.cn";
		long me = storeLogin(account, "pw" + account, "发帖人");
		Server.as(me, "/wenda/m/group/join.htm", "id", String.valueOf(gid));
		// The owner's post keeps the list non-empty after the member's post is deleted, which
		// gives the last wait something to find.
		Server.as(owner, "/wenda/m/g/share/create.htm", "share.gid", String.valueOf(gid), "share.detail", "欢迎新成员");

		openGroupTab(account, "发帖人");
		waitUntil("my groups", () -> showing(group));
		tapText(group);
		waitFor(GroupInnerContentListActivity.class);
		click(R.id.bt_edit_share);
		waitFor(SendTextWithImageActivity.class);
		String post = "史密斯圆图怎么用" + RUN;
		type(R.id.etContent, post);
		click(R.id.topbar_btnright);
		waitFor(GroupInnerContentListActivity.class);
		waitUntil("the new post", () -> showing(post));
		// postId gives the id of the newest gshares row holding this text, or -1 if there is none.
		long tid = postId(post);
		assertEquals(gid, ((Number) Server.table("gshares").stream().filter(t -> post.equals(t.get("detail"))).findFirst().get()
				.get("gid")).longValue());

		// The owner's comment is added on the server before the post is opened, so it loads with
		// the detail.
		Server.as(owner, "/wenda/m/g/share/comment.htm", "tid", String.valueOf(tid), "content", "先看阻抗归一化");
		tapText(post);
		waitFor(GroupShareDetailActivity.class);
		waitUntil("the owner's comment", () -> showing("先看阻抗归一化"));
		click(R.id.btnSendComment);
		waitFor(TextEditCommonActivity.class);
		type(R.id.text_desc, "收到，谢谢");
		click(R.id.topbar_btnright);
		waitFor(GroupShareDetailActivity.class);
		waitUntil("my comment", () -> showing("收到，谢谢"));
		// Tapping a comment opens the reply screen for that comment rather than a new comment.
		tapText("先看阻抗归一化");
		waitFor(CommonReplyActivity.class);
		type(R.id.et_reply_content, "那驻波比呢");
		click(R.id.topbar_btnright);
		waitFor(GroupShareDetailActivity.class);
		waitUntil("my reply", () -> showing("那驻波比呢"));
		Map<String, Object> reply = Server.table("gcomments").stream().filter(c -> "那驻波比呢".equals(c.get("content"))).findFirst()
				.get();
		// A reply keeps the id of the comment it answers, so a replyTo above zero marks it as a
		// reply.
		assertTrue(((Number) reply.get("replyTo")).longValue() > 0);

		click(R.id.btnDeleteTopic);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(GroupInnerContentListActivity.class);
		waitUntil("the post gone", () -> !showing(post) && showing("欢迎新成员"));
		// -1 means no gshares row holds the post's text any more.
		assertEquals(-1, postId(post));
		// The comments under the deleted post (the owner's, mine and the reply) must be gone as
		// well.
		assertTrue(Server.table("gcomments").stream().noneMatch(c -> ((Number) c.get("tid")).longValue() == tid));
	}
}
