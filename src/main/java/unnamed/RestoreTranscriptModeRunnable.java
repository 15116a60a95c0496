/*
 * Switches the chat list back to always-scroll when DeleteDialogClickListener's delayed post runs,
 * reaching the list through the dialog listener's outer listener and its adapter.
 */
package unnamed;

import android.widget.AbsListView;

import com.galvalio.android.activity.ChatActivity;

class RestoreTranscriptModeRunnable implements Runnable {

	final DeleteDialogClickListener dialogListener;

	RestoreTranscriptModeRunnable(DeleteDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void run() {
		ChatActivity.getChatListView(dialogListener.outer.adapter.chatActivity).setTranscriptMode(
				AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
}
