/*
 * Dispatches ChatActivity's toolbar buttons: the face button selects bottom-panel position 0 and
 * the attachment button position 1, both sharing one panel; the send button sends the draft, and
 * the two photo buttons open camera or gallery.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.utils.CommonUtil;

public class ChatToolbarClickListener implements View.OnClickListener {

    final ChatActivity activity;

    public ChatToolbarClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_face:
                // A face tap while the panel shows position 1 switches it to 0; while it already
                // shows 0 it hides the panel; with the panel hidden it opens at 0.
                if (ChatActivity.isBottomPanelShown(activity)) {
                    if (ChatActivity.getSelectedPosition(activity) == 1) {
                        ChatActivity.setSelectedPosition(activity, 0);
                        ChatActivity.togglePanel(activity,
                                ChatActivity.getSelectedPosition(activity));
                    } else {
                        ChatActivity.hideBottomPanel(activity);
                    }
                } else {
                    ChatActivity.setSelectedPosition(activity, 0);
                    ChatActivity.togglePanel(activity, ChatActivity.getSelectedPosition(activity));
                }
                break;
            case R.id.iv_attachment:
                // Mirror of the face button for position 1: switch over from 0, hide when already
                // on 1, open at 1 when hidden.
                if (ChatActivity.isBottomPanelShown(activity)) {
                    if (ChatActivity.getSelectedPosition(activity) == 0) {
                        ChatActivity.setSelectedPosition(activity, 1);
                        ChatActivity.togglePanel(activity,
                                ChatActivity.getSelectedPosition(activity));
                    } else {
                        ChatActivity.hideBottomPanel(activity);
                    }
                } else {
                    ChatActivity.setSelectedPosition(activity, 1);
                    ChatActivity.togglePanel(activity, ChatActivity.getSelectedPosition(activity));
                }
                break;
            case R.id.bt_send_chat_msg:

                // An empty draft only shows a toast ("please enter a chat message") and returns
                // without sending.
                if (CommonUtil.isEmpty(ChatActivity.getDraftContent(activity))) {
                    Toast.makeText(activity.getApplicationContext(), "请输入聊天消息.", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // The draft is sent with 0, false and null as the other arguments.
                ChatActivity.sendChatMessage(activity, 0, ChatActivity.getDraftContent(activity), false,
                        null);
                break;
            case R.id.iv_attach_take_photo:
                ChatActivity.openCamera(activity);
                break;
            case R.id.iv_attach_select_photo:
                ChatActivity.openGallery(activity);
                break;
        }
    }
}
