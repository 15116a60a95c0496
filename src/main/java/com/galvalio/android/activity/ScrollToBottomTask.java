/*
 * Posted 300 ms after ChatMsgDeleteDialogListener deletes a message, it restores
 * TRANSCRIPT_MODE_ALWAYS_SCROLL on the chat list so that new messages scroll into view again.
 */
package com.galvalio.android.activity;

import android.widget.ListView;

class ScrollToBottomTask implements Runnable {

	final ChatMsgDeleteDialogListener deleteListener;

	ScrollToBottomTask(ChatMsgDeleteDialogListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void run() {
		deleteListener.longClickListener.adapter.chatActivity.mListView
				.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
}
