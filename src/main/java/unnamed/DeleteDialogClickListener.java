/*
 * Carries out the deletion chosen in the dialog built by DeleteMessageLongClickListener. It
 * deletes the message by id and refreshes the last-message display by position. It then requeries
 * the cursor and refreshes the adapter with auto-scroll switched off, and schedules
 * RestoreTranscriptModeRunnable to switch it back.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.AbsListView;

import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.bean.ChatMsgBean;
import com.galvalio.android.utils.LogUtil;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {
	final DeleteMessageLongClickListener outer;
	final Long messageId;
	final Integer position;

	DeleteDialogClickListener(DeleteMessageLongClickListener outer, Long id, Integer position) {
		this.outer = outer;
		messageId = id;
		this.position = position;
	}

	/**
	 * which is ignored, as the dialog offers a single item.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除消息
		ChatMsgBean.deleteChatMsg(outer.adapter.chatActivity.getApplicationContext(), messageId);
		// 更新最后一条消息显示
		if (position != null) {
			ChatActivity.updateLastChatMsg(outer.adapter.chatActivity, position);
		} else {
			LogUtil.e(outer.adapter.chatActivity.TAG, "position is null");
		}
		// 临时隐藏自动滚动至底部的特性
		ChatActivity.getChatListView(outer.adapter.chatActivity).setTranscriptMode(
				AbsListView.TRANSCRIPT_MODE_DISABLED);
		// The requery and notify run while auto-scroll is disabled, so the list keeps its place
		// instead of jumping to the bottom; the mode returns 300 ms later.
		ChatActivity.getMessageCursor(outer.adapter.chatActivity).requery();
		ChatActivity.getChatAdapter(outer.adapter.chatActivity).notifyDataSetChanged();
		// 恢复自动滚动至底部的特性
		ChatActivity.getHandler(outer.adapter.chatActivity).postDelayed(new RestoreTranscriptModeRunnable(this), 300L);
	}

}
