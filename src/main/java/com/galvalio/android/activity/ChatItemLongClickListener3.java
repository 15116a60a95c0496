/*
 * Forwards a long press on a chat item to ChatActivity.onChatItemLongClick with both flags false,
 * returning true so the press is consumed.
 */
package com.galvalio.android.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

class ChatItemLongClickListener3 implements OnLongClickListener {

	final ChatAdapter adapter;

	ChatItemLongClickListener3(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.chatActivity.onChatItemLongClick(v, false, false);
		return true;
	}
}
