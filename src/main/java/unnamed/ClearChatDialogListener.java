/*
 * Handles the choice made in the long-press menu of a recent-chat row, but only while the tab
 * shows private messages (msgType 1). Choice 0 removes one conversation. Choice 1 clears every
 * conversation. In both cases the stored last-message fields are reset and the list is refreshed.
 * When unread messages could have been discarded, the total unread count is read again from
 * storage and a package-local broadcast tells the other tabs.
 */
package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galvalio.android.bean.UserInfoBean;

class ClearChatDialogListener implements DialogInterface.OnClickListener {

	final MessageTabFragment tab;

	/**
	 * Index in tab.recentChatUsers of the row that was long-pressed; it must still be valid when
	 * the dialog answers.
	 */
	final int position;

	/**
	 * Unread count of that row, read from the view tag when the menu opened.
	 */
	final int unreadCount;

	ClearChatDialogListener(MessageTabFragment mt, int itemPosition, int unRead) {
		tab = mt;
		this.position = itemPosition;
		this.unreadCount = unRead;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// 1 = private chat list
		if (tab.msgType == 1) {
			if (which == 0) {
				// delete single chat
				UserInfoBean chatUser = (UserInfoBean) tab.recentChatUsers.remove(position);
				// The row stays stored; only its last-chat fields are blanked. A time of 0 and an
				// unread count of 0 drop the effect of the old conversation.
				ContentValues values = new ContentValues();
				values.put("last_chat_msg", "");
				values.put("last_chat_msg_time", 0L);
				values.put("unread_chat_count", 0);
				UserInfoBean.updateUserInfo(tab.getActivity(), values, chatUser.uid);

				if (UserPrefs.getSelfUid(tab.getActivity()) == chatUser.uid) {
					NotificationHelper.updateBadge(tab.getActivity().getApplicationContext());
				}
			} else if (which == 1) {
				// clear all recent chats
				tab.recentChatUsers.clear();
				UserInfoBean.clearAllLastChatMsg(tab.getActivity());
				NotificationHelper.updateBadge(tab.getActivity().getApplicationContext());
			}
			// Needed after either change, because the adapter reports a count cached at its last
			// notifyDataSetChanged.
			tab.adapter.notifyDataSetChanged();

			// check unread
			if (unreadCount > 0 || which == 1) {
				int unreadMsgCount = UserInfoBean.getAllUnReadChatMsgCount(tab.getActivity());
				if (unreadMsgCount > 0) {
					tab.newChatMsgView.setText(String.valueOf(unreadMsgCount));
				} else {
					tab.newChatMsgView.setVisibility(View.GONE);
				}
				// notify other tabs
				Intent intent = new Intent("action_notify_new_msg");
				// Limiting the broadcast to the app's own package keeps other apps from receiving
				// it.
				intent.setPackage(tab.getActivity().getPackageName());
				tab.getActivity().sendBroadcast(intent);
			}
		}
	}
}
