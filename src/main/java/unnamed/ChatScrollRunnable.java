/*
 * Runnable posted by ChatVoiceCallback that shows ChatActivity's bottom panel at the currently
 * selected position once the keyboard has gone down.
 */
package unnamed;

import com.galvalio.android.activity.ChatActivity;

class ChatScrollRunnable implements Runnable {

    final ChatVoiceCallback listener;

    ChatScrollRunnable(ChatVoiceCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ChatActivity.showPanel(listener.activity,
                ChatActivity.getSelectedPosition(listener.activity));
    }
}
