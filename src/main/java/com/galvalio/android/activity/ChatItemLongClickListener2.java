/*
 * Forwards a long press on a chat item to ChatActivity.onChatItemLongClick with flags true and
 * false, returning true so the press is consumed.
 */
package com.galvalio.android.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

class ChatItemLongClickListener2 implements OnLongClickListener {

	final ChatAdapter adapter;

	ChatItemLongClickListener2(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.chatActivity.onChatItemLongClick(v, true, false);
		return true;
	}
}
