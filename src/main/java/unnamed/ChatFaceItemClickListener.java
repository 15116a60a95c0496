/*
 * Sends a large face as a chat message as soon as its grid cell is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.utils.FaceUtil;

public class ChatFaceItemClickListener implements AdapterView.OnItemClickListener {

    final ChatActivity activity;

    public ChatFaceItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes FaceUtil.BIG_FACE_CODE, so grid order must match that array;
        // 0, false and null are passed as the other arguments.
        ChatActivity.sendChatMessage(activity, 0, FaceUtil.BIG_FACE_CODE[position], false, null);
    }
}
