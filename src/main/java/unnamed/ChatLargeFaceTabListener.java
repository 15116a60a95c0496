/*
 * Switches ChatActivity's face grid to the GIF face set when its tab is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;

public class ChatLargeFaceTabListener implements View.OnClickListener {

    final ChatActivity activity;

    final ImageView tabFirst;

    final ImageView tabSecond;

    public ChatLargeFaceTabListener(ChatActivity activity, ImageView tabFirst, ImageView tabSecond) {
        this.activity = activity;
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
    }

    @Override
    public void onClick(View v) {

        // Face type 2 marks the GIF set as active; the check skips rebuilding the adapter on
        // repeated taps.
        if (ChatActivity.getFaceType(activity) != 2) {
            // The GIF set uses 4 columns and the image item listener; the type is then recorded
            // and the two tab backgrounds are swapped opposite to the small-face tab's.
            ChatActivity.getFaceGridView(activity).setNumColumns(4);
            ChatActivity.getFaceGridView(activity).setAdapter(ChatActivity.getGifFaceAdapter(activity));
            ChatActivity.getFaceGridView(activity).setOnItemClickListener(
                    ChatActivity.getImageItemClickListener(activity));
            ChatActivity.setFaceType(activity, 2);
            tabFirst.setBackgroundResource(R.drawable.face_choice_bt_bg);
            tabSecond.setBackgroundResource(R.drawable.face_choice_bt_bg2);
        }
    }
}
