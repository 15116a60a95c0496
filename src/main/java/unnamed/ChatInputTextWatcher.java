/*
 * Passes the chat input's whole text to ChatActivity.setDraftContent after every edit. The two
 * callbacks before and during a change do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.galvalio.android.activity.ChatActivity;

/**
 * Keeps the chat screen's draft in step with the input field; the send button sends the draft.
 */
public class ChatInputTextWatcher implements TextWatcher {

    final ChatActivity activity;

    public ChatInputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called after each change, with the complete current text rather than only the changed
        // part.
        ChatActivity.setDraftContent(activity, s.toString());
    }
}
