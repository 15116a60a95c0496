/*
 * Opens a one-item delete dialog when a chat message is long-pressed, reading the message id and
 * list position that were stored as view tags.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.galvalio.android.R;

class ChatMsgLongClickListener implements OnLongClickListener {

	final ChatAdapter adapter;

	ChatMsgLongClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		Long _id = (Long) v.getTag(R.id.topTip);
		Integer position = (Integer) v.getTag(R.id.content);
		// Without an id tag no dialog appears, but true is still returned, so the long press is
		// consumed either way.
		if (_id != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.chatActivity);
			String[] items = { "删除" };
			ChatMsgDeleteDialogListener dialogListener = new ChatMsgDeleteDialogListener(this, _id, position);
			builder.setItems(items, dialogListener);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		return true;
	}
}
