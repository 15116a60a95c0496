/*
 * Acts on the item picked in a chat message's long-press dialog, using the id, content and view
 * captured at construction. Item 0 deletes the stored row and its cached image files, then
 * refreshes the list with auto-scroll paused until ScrollModeResetTask restores it after 300 ms.
 * Item 1 resends a big-face or image message, or copies a text message to the clipboard. Item 2
 * resends the content as a chat message command. Each resend sets send_status to 0, hands the
 * command to the service and requeries the cursor.
 */
package com.galvalio.android.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ListView;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.bean.ChatMsgBean;
import com.galvalio.android.procotol.SocketSendChatMsgCmd;
import com.galvalio.android.procotol.SocketSendImgMsg;
import com.galvalio.android.utils.LogUtil;

import java.io.File;

class DeleteMsgDialogListener implements DialogInterface.OnClickListener {

	final ChatActivity chatActivity;
	final long cid;
	final String content;
	final Integer position;

	/**
	 * These flags choose what item 1 does; isBigFace is checked first, so a big-face message is
	 * resent even if isTextMsg is also true.
	 */
	final boolean isBigFace;
	final boolean isTextMsg;

	final View view;

	DeleteMsgDialogListener(ChatActivity chatActivity, long cid, String content, Integer position, boolean isBigFace,
			boolean isTextMsg, View view) {
		this.chatActivity = chatActivity;
		this.cid = cid;
		this.content = content;
		this.position = position;
		this.isBigFace = isBigFace;
		this.isTextMsg = isTextMsg;
		this.view = view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// 从数据库删除
			ChatMsgBean.deleteChatMsg(chatActivity.getApplicationContext(), cid);

			// 删除本地文件
			String fileName = new File(content).getName();
			// Only the last path component of content is used, and the names . and .. are skipped
			// so the delete never names a folder itself or its parent; the same name is removed
			// from both the large and small image folders.
			if (!".".equals(fileName) && !"..".equals(fileName)) {
				File largeFile = new File(DZQConstant.PATH_LARGE_IMAGE_FOLDER, fileName);
				largeFile.delete();

				File smallFile = new File(DZQConstant.PATH_SMALL_IMAGE_FOLDER, fileName);
				smallFile.delete();
			}

			if (position != null) {
				chatActivity.handleAfterChatMsgelete(position);
			} else {
				LogUtil.e(chatActivity.TAG, "position is null");
			}

			// Turning transcript mode off before the requery keeps the list from jumping to the
			// bottom while the deleted row disappears.
			chatActivity.mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			chatActivity.mChatCursor.requery();
			chatActivity.mCursorAdapter.notifyDataSetChanged();

			chatActivity.mHandler.postDelayed(new ScrollModeResetTask(this), 300);

		} else if (which == 1) {
			if (isBigFace) {
				// 发送失败，重新发送
				ContentValues values = new ContentValues();
				values.put("send_status", Integer.valueOf(0));
				ChatMsgBean.updateChatMsg(chatActivity.getApplicationContext(), values, cid);

				// bigFace Msg
				SocketSendChatMsgCmd msg = new SocketSendChatMsgCmd(chatActivity.getApplicationContext(),
						chatActivity.uid, this.content);
				// dbId links the outgoing command to row cid, whose send_status was just reset.
				msg.dbId = cid;
				chatActivity.sendMsgToService(msg);
				chatActivity.mChatCursor.requery();
				chatActivity.mCursorAdapter.notifyDataSetChanged();

			} else {
				// None bigFace Msg
				if (isTextMsg) {
					// Text Msg
					android.text.ClipboardManager manager = (ClipboardManager) chatActivity
							.getSystemService(ChatActivity.CLIPBOARD_SERVICE);
					manager.setText(this.content);

				} else {
					// 发送失败，重新发送

					ContentValues values = new ContentValues();
					values.put("send_status", Integer.valueOf(0));
					ChatMsgBean.updateChatMsg(chatActivity.getApplicationContext(), values, cid);

					// Image Msg
					Boolean needSend = (Boolean) view.getTag(R.id.txt_right);
					// A view without the needSend tag counts as false; the local path comes from
					// the same view's content tag.
					if (needSend == null) {
						needSend = false;
					}
					String localPath = (String) view.getTag(R.id.content);
					SocketSendImgMsg msg = new SocketSendImgMsg(chatActivity.getApplicationContext(), chatActivity.uid,
							this.content, needSend, localPath);
					msg.dbId = cid;
					chatActivity.sendMsgToService(msg);
					chatActivity.mChatCursor.requery();
					chatActivity.mCursorAdapter.notifyDataSetChanged();
				}

			}

		} else if (which == 2) {
			// 发送失败，重新发送
			ContentValues values = new ContentValues();
			values.put("send_status", Integer.valueOf(0));
			ChatMsgBean.updateChatMsg(chatActivity.getApplicationContext(), values, cid);

			SocketSendChatMsgCmd msg = new SocketSendChatMsgCmd(chatActivity.getApplicationContext(),
					chatActivity.uid, this.content);
			msg.dbId = cid;

			chatActivity.sendMsgToService(msg);
			chatActivity.mChatCursor.requery();
			chatActivity.mCursorAdapter.notifyDataSetChanged();
		}
	}
}
