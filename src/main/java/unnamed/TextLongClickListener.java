/*
 * Opens the message menu for a long-pressed text bubble, passing true then false as flags, and
 * consumes the press.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ChatActivity;

/**
 * 文本类型消息的长按事件
 *
 */
class TextLongClickListener implements View.OnLongClickListener {
	
	final ChatMessageAdapter adapter;
	
	TextLongClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		ChatActivity.showMessageMenu(adapter.chatActivity, v, true, false);
		return true;
	}

}
