/*
 * Opens the message menu for a long-pressed image message, passing false for both flags, and
 * consumes the press.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ChatActivity;

/**
 * 图片类型的长按事件
 *
 */
class ImageLongClickListener implements View.OnLongClickListener {
	
	final ChatMessageAdapter adapter;
	
	ImageLongClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		ChatActivity.showMessageMenu(adapter.chatActivity, v, false, false);
		return true;
	}

}
