/*
 * Tests chat over the IM socket, with ImClient acting as the friend on a second connection to the
 * replacement server. The first test makes the two users friends, exchanges text, a small face, a
 * big face and a picture, and checks each message at the friend's end, its delivery receipts on
 * the server, and the app's own stored copies and send states. It then deletes the newest message
 * and checks which message and time the recent-chat entry falls back to. The second test sends
 * while the app is not running and expects both messages, with an unread count, after login.
 * sendStates and contents read the app's chat database.
 */
package com.galvalio.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.android.camera.EditImgActivity;
import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.bean.ChatMsgBean;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.database.DZQSqliteOpenHelper;
import com.galvalio.android.utils.FaceUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import replacement.Server;

/** chat with a friend over the IM socket; the friend is a second connection to the server. */
public class ChatTest extends ChatHost {

	@Test
	public void chatsWithAFriendInTextFacesAndPictures() throws Exception {
		// storeLogin returns the user's uid, which is the address the friend sends to.
		long me = storeLogin("chat-me1@t.cn", "pw2", "聊天的我");
		Server.addUser("chat-friend1@t.cn", "pw1", "聊友甲");
		// The friend's connection is closed by the resource block when the test ends.
		try (ImClient friend = new ImClient().login("chat-friend1@t.cn", "pw1")) {
			// The friendship is made before the app starts, so its messages reach the user as a
			// friend's.
			befriend(friend, "chat-me1@t.cn", "pw2");
			startLoggedIn("chat-me1@t.cn", "pw2", "聊天的我");
			friend.send(me, 0, "你好，在吗");
			openMessageTab();
			waitUntil("the friend and the message among the recent chats", () -> showing("聊友甲") && showing("你好，在吗"));
			// The chat with the friend is expected to be the first entry of the recent chats.
			shadowOf((ListView) current().findViewById(R.id.lv_list)).performItemClick(0);
			waitFor(ChatActivity.class);
			waitUntil("the chat with its message", () -> showing("聊友甲") && showing("你好，在吗"));

			// Sending with an empty input is refused with a toast, so no message goes out.
			click(R.id.bt_send_chat_msg);
			assertEquals("请输入聊天消息.", ShadowToast.getTextOfLatestToast());
			type(R.id.et_text_input, "在的，你好");
			click(R.id.bt_send_chat_msg);
			click(R.id.iv_add_face);
			// Face item 2 is sent as the code FACE_CODE[2], checked below.
			clickItem(R.id.gv_face_container, 2);
			click(R.id.bt_send_chat_msg);
			click(R.id.iv_gif);
			// A big face is sent as soon as it is picked, with no press of send, so it still
			// counts as one of the four messages.
			clickItem(R.id.gv_face_container, 3);
			click(R.id.iv_attachment);
			click(R.id.iv_attach_select_photo);
			answerGallery("chat.jpg");
			waitFor(EditImgActivity.class);
			click(R.id.bt_finish_edit);
			waitFor(ChatActivity.class);

			// the friend's side gets the four messages, and answers each with a receipt
			Map<String, Integer> got = new HashMap<String, Integer>();
			waitUntil("four messages at the friend", () -> {
				// Each poll takes at most one pushed packet of type 3072, so the loop repeats
				// until all four have come in.
				ImClient.Packet p = friend.push(3072, 0);
				if (p != null) {
					JSONObject m = p.message();
					assertEquals(me, m.getLong("from"));
					got.put(m.getString("content"), m.getInt("ctype"));
					// The friend answers each message with a receipt whose status is 2, the value
					// the server rows are checked for below.
					friend.request(2, new JSONObject().put("msgSeq", m.getInt("seq")).put("status", 2));
				}
				return got.size() == 4;
			});
			// Removing the three known contents leaves only the picture, whose content is the name
			// the server gave its upload.
			assertEquals(Integer.valueOf(0), got.remove("在的，你好"));
			assertEquals(Integer.valueOf(0), got.remove(FaceUtil.FACE_CODE[2]));
			assertEquals(Integer.valueOf(0), got.remove(FaceUtil.BIG_FACE_CODE[3]));
			String picture = got.keySet().iterator().next();
			assertEquals(Integer.valueOf(1), got.get(picture));
			// Each message the user sent to the friend must carry the receipt's status on the
			// server.
			for (Map<String, Object> m : kept(friend.uid)) {
				if (Long.valueOf(me).equals(m.get("from"))) {
					assertEquals(2L, m.get("status"));
				}
			}

			// the app's copies: sent (the server answered each), the picture under the server's name
			waitUntil("the sends confirmed", () -> sendStates(friend.uid).equals("1111") && contents(friend.uid).contains(picture));

			// an answer while the chat is open shows at once, with no unread count
			friend.send(me, 0, "图收到了");
			waitUntil("the answer in the open chat", () -> showing("图收到了"));
			// The app's stored copies start with the friend's first message, since they are listed
			// oldest first.
			assertTrue(contents(friend.uid).startsWith("你好，在吗"));
			// the app answered the friend's first message with a receipt
			assertEquals(2L, kept(me).stream().filter(m -> "你好，在吗".equals(m.get("content"))).findFirst().get().get("status"));

			// deleting the newest message dates the recent chat by the one before it, in this year
			((View) findText(current().getWindow().getDecorView(), "图收到了").getParent()).performLongClick();
			chooseInDialog(0);
			assertFalse(showing("图收到了"));
			UserInfoBean chat = UserInfoBean.getUserInfo(app(), friend.uid);
			// After the deletion, the recent chat shows the picture placeholder, because the
			// picture is now the newest message.
			assertEquals("【图片】", chat.lastChatMsg);
			Calendar time = Calendar.getInstance();
			time.setTimeInMillis(chat.lastChatMsgTime);
			assertEquals(Calendar.getInstance().get(Calendar.YEAR), time.get(Calendar.YEAR));
		}
	}

	@Test
	public void offlineMessagesArriveAfterLogin() throws Exception {
		long me = storeLogin("chat-me2@t.cn", "pw2", "离线的我");
		Server.addUser("chat-friend2@t.cn", "pw1", "聊友乙");
		// The friend sends and disconnects before the app starts, so the server has to hold both
		// messages until the user logs in.
		try (ImClient friend = new ImClient().login("chat-friend2@t.cn", "pw1")) {
			friend.send(me, 0, "昨晚的会开得怎么样");
			friend.send(me, 0, "看到回我");
		}
		startLoggedIn("chat-me2@t.cn", "pw2", "离线的我");
		openMessageTab();
		waitUntil("the offline messages among the recent chats", () -> showing("聊友乙"));
		assertTrue(showing("看到回我"));
		// The two offline messages show as an unread count of 2.
		assertEquals("2", ((android.widget.TextView) current().findViewById(R.id.unRead_chat_count)).getText().toString());
		shadowOf((ListView) current().findViewById(R.id.lv_list)).performItemClick(0);
		waitFor(ChatActivity.class);
		waitUntil("the chat with both messages", () -> showing("昨晚的会开得怎么样") && showing("看到回我"));
	}

	/** The send states of the chat with a user, oldest first, own messages only. */
	private String sendStates(long friendUid) {
		StringBuilder s = new StringBuilder();
		Cursor c = ChatMsgBean.getChatMsgCursor(app(), friendUid);
		while (c.moveToNext()) {
			if (c.getLong(c.getColumnIndex("send_uid")) != friendUid) {
				s.append(c.getInt(c.getColumnIndex("send_status")));
			}
		}
		// Closes the cursor through the app's helper, which also decides whether the database is
		// still in use.
		DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
		return s.toString();
	}

	/**
	 * Joins every stored content, both sides, oldest first, each followed by '|', so callers can
	 * test with contains and startsWith.
	 */
	private String contents(long friendUid) {
		StringBuilder s = new StringBuilder();
		Cursor c = ChatMsgBean.getChatMsgCursor(app(), friendUid);
		while (c.moveToNext()) {
			s.append(c.getString(c.getColumnIndex("content"))).append('|');
		}
		DZQSqliteOpenHelper.closeDBCheckIsUsing(c);
		return s.toString();
	}
}
