package com.galvalio.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.NotifyActivity;
import com.galvalio.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import replacement.Server;

/** the message tab: notices counted by kind, read and deleted (NotifyActivity), recent chats. */
public class MessageTabTest extends ChatHost {

	@Test
	public void noticesAreCountedReadAndDeleted() throws Exception {
		long me = storeLogin("msg-me1@t.cn", "pw2", "看通知的人");
		Server.addUser("msg-fan1@t.cn", "pw1", "粉丝丙");
		try (ImClient fan = new ImClient().login("msg-fan1@t.cn", "pw1")) {
			fan.http("/wenda/m/user/follow!add.action", "toUid", String.valueOf(me));
			fan.http("/wenda/m/user/friend!request.action", "toUid", String.valueOf(me), "message", "加个好友吧");
			fan.send(me, 0, "有空聊聊");
			startLoggedIn("msg-me1@t.cn", "pw2", "看通知的人");
			openMessageTab();
			waitUntil("the chat among the recent chats", () -> showing("有空聊聊"));
			click(R.id.rb_notify_tab);
			waitUntil("two new fans", () -> shownCount(R.id.unread_number_for_msg_type_fans).equals("2"));
			// the chat rows stay under the notices; a long press on one there opens no menu
			ListView chats = (ListView) current().findViewById(R.id.lv_list);
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			chats.getOnItemLongClickListener().onItemLongClick(chats, chats.getChildAt(0), 0, 0);
			idle(0);
			assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

			click(R.id.linear_msg_type_fans);
			waitFor(NotifyActivity.class);
			assertTrue(showing("粉丝丙 关注了你") && showing("好友请求：粉丝丙") && showing("加个好友吧"));
			// opening the list marks the kind read, at the server too
			waitUntil("the notices read at the server", () -> statuses(me).equals("[2, 2]"));

			longClickRow(0);
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			dialog.clickOnItem(0);
			waitUntil("one notice deleted", () -> rows() == 1);
			assertEquals("[2, 3]", statuses(me));
			longClickRow(0);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			waitUntil("all notices deleted", () -> rows() == 0);
			assertEquals("[3, 3]", statuses(me));
			click(R.id.title_left_ll_for_title);
			waitUntil("the tab again", () -> !(current() instanceof NotifyActivity));
			assertEquals("", shownCount(R.id.unread_number_for_msg_type_fans));

			// a notice of another kind arrives while the tab shows; the user ignores it from the tab
			fan.http("/job/api/resume/postEndorse.json", "touid", String.valueOf(me), "detail", "做事靠谱");
			waitUntil("a new system notice", () -> shownCount(R.id.unread_number_for_msg_type_system).equals("1"));
			current().findViewById(R.id.linear_msg_type_system).performLongClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			waitUntil("the system notice read", () -> shownCount(R.id.unread_number_for_msg_type_system).equals(""));
			assertEquals("[3, 3, 2]", statuses(me));

			// the recent chats: a conversation is deleted from the list
			click(R.id.rb_recent_chat_tab);
			assertTrue(showing("有空聊聊"));
			idle(0);
			// a long press on a row, as the list hands it on
			chats.getOnItemLongClickListener().onItemLongClick(chats, chats.getChildAt(0), 0, 0);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			idle(0);
			assertFalse(showing("有空聊聊"));
			assertEquals(0, UserInfoBean.getRecentChatUsers(app()).size());
		}
	}

	/** The unread count shown beside a kind of notice, or "" when hidden. */
	private String shownCount(int id) {
		TextView t = (TextView) current().findViewById(id);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	private int rows() {
		return ((ListView) current().findViewById(R.id.chargeSettingListView)).getAdapter().getCount();
	}

	private void longClickRow(int position) {
		idle(0);
		((ListView) current().findViewById(R.id.chargeSettingListView)).getChildAt(position).performLongClick();
		idle(0);
	}

	/** The states of the user's notices at the server, oldest first. */
	private static String statuses(long uid) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : kept(uid)) {
			if (Long.valueOf(5).equals(m.get("type"))) {
				out.add(m.get("status"));
			}
		}
		return out.toString();
	}
}
