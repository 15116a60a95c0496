/*
 * Click listener that hides ChatActivity's bottom panel if it is shown; when the panel is already
 * hidden the click does nothing.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ChatActivity;

public class ChatInputHideListener implements View.OnClickListener {

    final ChatActivity activity;

    public ChatInputHideListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (ChatActivity.isBottomPanelShown(activity)) {
            ChatActivity.hideBottomPanel(activity);
        }
    }
}
