/*
 * Runs 300 ms after DeleteMsgDialogListener deletes a message and turns auto-scroll back on by
 * setting the chat list to TRANSCRIPT_MODE_ALWAYS_SCROLL.
 */
package com.galvalio.android.activity;

import android.widget.ListView;

class ScrollModeResetTask implements Runnable {

	final DeleteMsgDialogListener deleteListener;

	ScrollModeResetTask(DeleteMsgDialogListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void run() {
		deleteListener.chatActivity.mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
}
