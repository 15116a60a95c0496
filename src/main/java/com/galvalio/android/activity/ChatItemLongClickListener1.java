/*
 * Forwards a long press on a chat item to ChatActivity.onChatItemLongClick with flags false and
 * true, returning true so the press is consumed.
 */
package com.galvalio.android.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

class ChatItemLongClickListener1 implements OnLongClickListener {

	final ChatAdapter adapter;

	ChatItemLongClickListener1(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.chatActivity.onChatItemLongClick(v, false, true);
		return true;
	}
}
