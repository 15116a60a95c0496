/*
 * Touch listener for the chat list: a finger-down closes the bottom panel and the soft keyboard
 * when either is open.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.galvalio.android.activity.ChatActivity;

public class ChatListTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    public ChatListTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (ChatActivity.isBottomPanelShown(activity)) {
                ChatActivity.hideBottomPanel(activity);
            }
            if (ChatActivity.isKeyboardShown(activity)) {
                ChatActivity.hideKeyboard(activity);
            }
        }
        // Returning false lets the list keep the event, so scrolling and item clicks still work.
        return false;
    }
}
