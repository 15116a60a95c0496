/*
 * Opens a one-item delete dialog on a long press of a news item, reading the message id and list
 * position from the view's tags and passing both to DeleteDialogClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.android.R;

/**
 * 聊天消息长按删除事件
 *
 */
class DeleteMessageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;

	DeleteMessageLongClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View view) {
		Long id = (Long) view.getTag(R.string.view_tag_key);
		Integer position = (Integer) view.getTag(R.string.view_tag_key4);
		// Without an id tag no dialog appears, yet the press is still consumed by returning true.
		if (id != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.chatActivity);
			builder.setItems(new CharSequence[] { "删除" }, new DeleteDialogClickListener(this, id, position));
			builder.create().show();
		}
		return true;
	}
}
