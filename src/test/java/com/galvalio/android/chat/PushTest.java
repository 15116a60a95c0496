/*
 * Tests that what the server pushes over the IM socket reaches the app. A chat message and a
 * follow notice raise status-bar notifications and set the message tab's badge. A boot broadcast
 * starts IMService only once a login is stored, and that service alone raises the chat
 * notification. A tap on a notification or an in-app link that carries an answer or impression
 * address opens that page. The two private helpers find a posted notification by inflating its
 * content view and reading its title and content text, so the tests check what the status bar
 * would show rather than fields of the Notification.
 */
package com.galvalio.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.activity.AnswerDetailActivity;
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.activity.ImpressionForFriendActivity;
import com.galvalio.android.activity.MainActivity;
import com.galvalio.android.bean.NotifyBean;
import com.galvalio.android.service.IMService;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.NotificationUtils;

import java.util.List;

import org.junit.Test;

import replacement.Server;

/** what the server pushes over the socket reaches PushHandle: lists, badge, notifications. */
public class PushTest extends ChatHost {

	@Test
	public void pushedChatAndNoticeUpdateTheListsAndRaiseNotifications() throws Exception {
		// storeLogin returns the user's id, which the friend's client then uses as the target of
		// its chat message and follow.
		long me = storeLogin("push-me1@t.cn", "pw2", "收推送的人");
		Server.addUser("push-friend1@t.cn", "pw1", "推送者丁");
		try (ImClient friend = new ImClient().login("push-friend1@t.cn", "pw1")) {
			MainActivity main = startLoggedIn("push-me1@t.cn", "pw2", "收推送的人");
			// The message goes out once the app is running. Its notification carries the sender's
			// name as title and the message itself as content text, as the next two lines check.
			friend.send(me, 0, "晚上一起吃饭？");
			waitUntil("the chat notification", () -> notification("推送者丁") != null);
			assertEquals("晚上一起吃饭？", text(notification("推送者丁"), R.id.notification_content_time));
			friend.http("/wenda/m/user/follow!add.action", "toUid", String.valueOf(me));
			// The follow becomes a notice whose notification is titled "通知" and whose text names
			// the follower.
			waitUntil("the notice's notification", () -> notification("通知") != null);
			assertEquals("推送者丁 关注了你", text(notification("通知"), R.id.notification_content_time));
			// the message tab's badge counts both
			waitUntil("the badge", () -> "2".equals(MainActivity.getChatBadgeView(main).getText().toString()));
			// Of the badge's 2, one is the unread chat and one is this unread fans notice.
			assertEquals(1, NotifyBean.getAllUnreadNotifyCountByGroup(app(), "fans"));

			// a tap on the chat notification opens the chat; the message tab then lists it as read
			notification("推送者丁").contentIntent.send();
			waitFor(ChatActivity.class);
			assertTrue(showing("晚上一起吃饭？"));
			click(R.id.title_left_ll_for_title);
			openMessageTab();
			assertTrue(showing("推送者丁") && showing("晚上一起吃饭？"));
			// Once the chat has been opened, its row hides the unread count and the badge drops
			// from 2 to 1, leaving only the fans notice.
			assertEquals(View.GONE, current().findViewById(R.id.unRead_chat_count).getVisibility());
			assertEquals("1", MainActivity.getChatBadgeView(main).getText().toString());
		}
	}

	@Test
	public void receiverStartsTheServiceForALoggedInUserWhichRaisesNotifications() throws Exception {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle(0);
		// With no stored login the boot receiver starts nothing, so the shadow's queue of started
		// services is empty.
		assertNull("nobody logged in: no service", shadowOf(app()).getNextStartedService());

		long me = storeLogin("push-me2@t.cn", "pw2", "没开应用的人");
		Server.addUser("push-friend2@t.cn", "pw1", "推送者戊");
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle(0);
		// The second broadcast, sent with a login stored, has queued IMService. The test runs it
		// by hand and keeps it so the finally block can destroy it.
		IMService im = runStartedService(IMService.class);
		try (ImClient friend = new ImClient().login("push-friend2@t.cn", "pw1")) {
			// The friend sends only once getMyLid is non-empty, which the test takes as the
			// service's IM login having finished.
			waitUntil("the IM login", () -> !DZQPrefrence.getMyLid(app()).isEmpty());
			friend.send(me, 0, "收到请回复");
			waitUntil("the chat notification with no screen open", () -> notification("推送者戊") != null);
			assertEquals("收到请回复", text(notification("推送者戊"), R.id.notification_content_time));
		} finally {
			// the system ends the service with the test's app
			im.onDestroy();
		}
	}

	@Test
	public void aLinkToAnAnswerOrWithMoreParametersOpensItsPage() throws Exception {
		long me = storeLogin("push-me3@t.cn", "pw2", "点链接的人");
		long friend = Server.addUser("push-friend3@t.cn", "pw1", "推送者己");
		// Server.as returns the response map; its "data" entry is the new question's id, and on
		// the next line the new answer's id.
		long qid = (Long) Server.as(me, "/wenda/m/question/create.action", "title", "电源怎么选？").get("data");
		long aid = (Long) Server.as(friend, "/wenda/m/question/answer!answer.action", "qid", "" + qid, "content", "看效率").get("data");
		String answer = "http://www.app.example/question/answer?aid=" + aid;
		String impression = "http://www.app.example/user/impression/write?uid=" + friend + "&tagName=%E9%9D%A0%E8%B0%B1";
		MainActivity main = startLoggedIn("push-me3@t.cn", "pw2", "点链接的人");
		// a pushed notice with such a link, as PushHandle shows it: the tap opens that page
		NotificationUtils.showNotification(app(), null, 1, "推送者己 回答了你的问题", 2, "comment", answer);
		notification("推送者己 回答了你的问题").contentIntent.send();
		// The answer id arrives as an int extra; assertEquals widens it to compare with the long
		// aid.
		assertEquals(aid, waitFor(AnswerDetailActivity.class).getIntent().getIntExtra("aid", 0));
		NotificationUtils.clearNotify(app());
		NotificationUtils.showNotification(app(), null, 2, "推送者己 邀请你评价对他的印象", 2, "invited", impression);
		notification("推送者己 邀请你评价对他的印象").contentIntent.send();
		// The impression page gets the uid as a String extra, hence the comparison with "" +
		// friend.
		assertEquals("" + friend, waitFor(ImpressionForFriendActivity.class).getIntent().getStringExtra("uid"));
		// the same links tapped in the app
		AndroidUtil.goByLink(main, answer);
		assertEquals(aid, waitFor(AnswerDetailActivity.class).getIntent().getIntExtra("aid", 0));
		AndroidUtil.goByLink(main, impression);
		assertEquals("" + friend, waitFor(ImpressionForFriendActivity.class).getIntent().getStringExtra("uid"));
	}

	/** The posted notification whose title or text is this, or null (the server may push other notices meanwhile). */
	private Notification notification(String titleOrText) {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Robolectric's shadow keeps every notification posted to the manager, so the loop can
		// check each one's rendered texts.
		List<Notification> all = shadowOf(nm).getAllNotifications();
		for (Notification n : all) {
			// A match on either view is enough: chat notifications are found by sender (title),
			// notices by their text. The first match wins.
			if (titleOrText.equals(text(n, R.id.notification_title)) || titleOrText.equals(text(n, R.id.notification_content_time))) {
				return n;
			}
		}
		// Null lets waitUntil keep polling until the push has produced its notification.
		return null;
	}

	/** A text of the notification's own view, as the status bar shows it. */
	private static String text(Notification n, int id) {
		// apply inflates the RemoteViews afresh on each call; the FrameLayout only serves as the
		// parent for layout.
		View v = n.contentView.apply(app(), new FrameLayout(app()));
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
