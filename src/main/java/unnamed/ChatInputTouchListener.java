/*
 * Touch listener that, on a finger-down, closes ChatActivity's bottom panel and soft keyboard if
 * they are open.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.galvalio.android.activity.ChatActivity;

public class ChatInputTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    public ChatInputTouchListener(ChatActivity activity) {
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
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
