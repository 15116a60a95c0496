/*
 * Appends the face at the tapped grid position to ChatActivity's input field through
 * FaceUtil.append, rather than sending it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.utils.FaceUtil;

public class ChatListItemClickListener implements AdapterView.OnItemClickListener {

    final ChatActivity activity;

    public ChatListItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is passed straight through as the face index, with the flag set to true.
        FaceUtil.append(ChatActivity.getInputEditText(activity), position, true);
    }
}
