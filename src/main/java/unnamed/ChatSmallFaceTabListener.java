/*
 * Switches ChatActivity's face grid back to the small face set when its tab is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;

public class ChatSmallFaceTabListener implements View.OnClickListener {

    final ChatActivity activity;

    final ImageView tabFirst;

    final ImageView tabSecond;

    public ChatSmallFaceTabListener(ChatActivity activity, ImageView tabFirst, ImageView tabSecond) {
        this.activity = activity;
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
    }

    @Override
    public void onClick(View v) {

        // Face type 1 marks the small set as active, so repeated taps leave the grid untouched.
        if (ChatActivity.getFaceType(activity) != 1) {
            // 防止重新设置
            ChatActivity.getFaceGridView(activity).setNumColumns(6);
            ChatActivity.getFaceGridView(activity).setAdapter(ChatActivity.getFaceAdapter(activity));
            ChatActivity.getFaceGridView(activity).setOnItemClickListener(
                    ChatActivity.getFaceItemClickListener(activity));
            ChatActivity.setFaceType(activity, 1);
            tabFirst.setBackgroundResource(R.drawable.face_choice_bt_bg2);
            tabSecond.setBackgroundResource(R.drawable.face_choice_bt_bg);
        }
    }
}
