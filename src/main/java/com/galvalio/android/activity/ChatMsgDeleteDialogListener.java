/*
 * Handles the choice in the delete dialog opened by ChatMsgLongClickListener. It removes the
 * message row and lets the activity adjust for the removed position. It then refreshes the list
 * without jumping to the bottom, and ScrollToBottomTask restores auto-scroll 300 ms later.
 */
package com.galvalio.android.activity;

import android.content.DialogInterface;
import android.widget.ListView;

import com.galvalio.android.bean.ChatMsgBean;
import com.galvalio.android.utils.LogUtil;

class ChatMsgDeleteDialogListener implements DialogInterface.OnClickListener {

	final Long chatMsgId;

	final Integer position;

	final ChatMsgLongClickListener longClickListener;

	ChatMsgDeleteDialogListener(ChatMsgLongClickListener longClickListener, Long chatMsgId, Integer position) {
		this.longClickListener = longClickListener;
		this.chatMsgId = chatMsgId;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is not checked, since that dialog offers only the single delete item.
		ChatMsgBean.deleteChatMsg(longClickListener.adapter.chatActivity.getApplicationContext(), chatMsgId);

		if (position != null) {
			longClickListener.adapter.chatActivity.handleAfterChatMsgelete(position);
		} else {
			LogUtil.e(longClickListener.adapter.chatActivity.TAG, "position is null");
		}
		// Transcript mode is turned off before the requery so the refresh keeps the current scroll
		// position.
		longClickListener.adapter.chatActivity.mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		longClickListener.adapter.chatActivity.mChatCursor.requery();
		longClickListener.adapter.chatActivity.mCursorAdapter.notifyDataSetChanged();

		longClickListener.adapter.chatActivity.mHandler.postDelayed(new ScrollToBottomTask(this), 300);
	}
}
