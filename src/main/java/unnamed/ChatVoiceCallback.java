package unnamed;

import com.galvalio.android.activity.ChatActivity;

public class ChatVoiceCallback implements ProgressCallback {

    final ChatActivity activity;

    public ChatVoiceCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Finishing marks the keyboard hidden. A pending panel is opened through a post rather
        // than directly.
        ChatActivity.setKeyboardShown(activity, false);
        if (ChatActivity.isPanelPending(activity)) {
            ChatActivity.setPanelPending(activity, false);
            ChatActivity.getHandler(activity).post(new ChatScrollRunnable(this));
        }
    }

    @Override
    public void onProgress(int progress) {
        // Any progress callback marks the keyboard as shown.
        ChatActivity.setKeyboardShown(activity, true);
    }
}
