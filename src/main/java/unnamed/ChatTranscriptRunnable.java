/*
 * Restores always-scroll transcript mode on the chat list; ChatMessageMenuListener posts it 300 ms
 * after disabling the mode during a deletion refresh.
 */
package unnamed;

import android.widget.ListView;

import com.galvalio.android.activity.ChatActivity;

class ChatTranscriptRunnable implements Runnable {

    final ChatMessageMenuListener parent;

    ChatTranscriptRunnable(ChatMessageMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ChatActivity.getChatListView(parent.activity).setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }
}
