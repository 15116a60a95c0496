/*
 * Tracks ChatActivity's soft-keyboard state from MyRelativeLayout callbacks and opens a pending
 * bottom panel once the keyboard is down.
 */
package unnamed;

import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.component.MyRelativeLayout;

public class ChatVoiceCallback implements MyRelativeLayout.KeyboardListener {

    final ChatActivity activity;

    public ChatVoiceCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardDown() {
        ChatActivity.setKeyboardShown(activity, false);
        // The pending flag is cleared first so one keyboard-down shows the panel once; posting
        // defers showing it to a later handler turn.
        if (ChatActivity.isPanelPending(activity)) {
            ChatActivity.setPanelPending(activity, false);
            ChatActivity.getHandler(activity).post(new ChatScrollRunnable(this));
        }
    }

    @Override
    public void onKeyboardUp(int newHeight) {
        ChatActivity.setKeyboardShown(activity, true);
    }
}
