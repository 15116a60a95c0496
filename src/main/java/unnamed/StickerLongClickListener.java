/*
 * Opens the message menu for a long-pressed sticker, passing false then true as flags, and
 * consumes the press.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ChatActivity;

/**
 * 贴纸类型消息的长按事件
 *
 */
class StickerLongClickListener implements View.OnLongClickListener {
	
	final ChatMessageAdapter adapter;
	
	StickerLongClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		ChatActivity.showMessageMenu(adapter.chatActivity, v, false, true);
		return true;
	}

}
