/*
 * Handles the choice made in a chat message's menu: delete, resend, copy or image resend, picked
 * by which and the isResend and isCopy flags. Each resend path resets send_status to 0 in the
 * stored message, sends a socket command whose dbId is the message id, then requeries the message
 * cursor and refreshes the chat adapter so the list shows the new state.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.bean.ChatMsgBean;
import com.galvalio.android.procotol.SocketSendChatMsgCmd;
import com.galvalio.android.procotol.SocketSendImgMsg;
import com.galvalio.android.utils.LogUtil;

import java.io.File;
import java.io.IOException;

public class ChatMessageMenuListener implements DialogInterface.OnClickListener {

    final long messageId;

    final View view;

    final String content;

    final Integer position;

    final boolean isResend;

    final boolean isCopy;

    final ChatActivity activity;

    public ChatMessageMenuListener(ChatActivity activity, long id, String content, Integer position,
            boolean isResend, boolean isCopy, View view) {
        this.activity = activity;
        this.messageId = id;
        this.content = content;
        this.position = position;
        this.isResend = isResend;
        this.isCopy = isCopy;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 deletes the stored message and any small or large image file whose name equals
        // content, then refreshes the list.
        if (which == 0) {
            // 删除消息
            ChatMsgBean.deleteChatMsg(activity.getApplicationContext(), messageId);
            // 刪除本地圖片
            deleteInFolder(DZQConstant.PATH_SMALL_IMAGE_FOLDER, content);
            deleteInFolder(DZQConstant.PATH_LARGE_IMAGE_FOLDER, content);

            if (position != null) {
                // With a position the activity updates its last-message record; a null position is
                // only logged.
                ChatActivity.updateLastChatMsg(activity, position.intValue());
            } else {
                LogUtil.e(activity.TAG, "position is null");
            }
            // Transcript mode 0 (disabled) stops the refresh from jumping to the bottom;
            // ChatTranscriptRunnable switches it back to always-scroll 300 ms later.
            ChatActivity.getChatListView(activity).setTranscriptMode(0);
            ChatActivity.getMessageCursor(activity).requery();
            ChatActivity.getChatAdapter(activity).notifyDataSetChanged();
            ChatActivity.getHandler(activity).postDelayed(new ChatTranscriptRunnable(this), 300);
        } else if (which == 1) {

            // Item 1 depends on the flags: isResend resends text, else isCopy copies content, else
            // the message is resent as an image.
            if (isResend) {
                // 重发 1 - 重置状态 2 - 发送消息
                ContentValues values = new ContentValues();
                values.put("send_status", 0);
                ChatMsgBean.updateChatMsg(activity.getApplicationContext(), values, messageId);
                // 发送消息
                SocketSendChatMsgCmd cmd = new SocketSendChatMsgCmd(activity.getApplicationContext(),
                        ChatActivity.getFriendUid(activity), content);
                cmd.dbId = messageId;
                activity.sendMessage(cmd);

                ChatActivity.getMessageCursor(activity).requery();
                ChatActivity.getChatAdapter(activity).notifyDataSetChanged();

            } else if (isCopy) {
                ClipboardManager cmb = (ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies content as plain text to the system clipboard.
                cmb.setText(content);
            } else {
                // 图片重发
                ContentValues values = new ContentValues();
                values.put("send_status", 0);
                ChatMsgBean.updateChatMsg(activity.getApplicationContext(), values, messageId);

                // The image flags come from view tags; a missing upload tag counts as false, while
                // the head URL is passed as found, possibly null.
                Boolean isUpload = (Boolean) view.getTag(R.string.view_tag_key3);
                isUpload = isUpload == null ? false : isUpload;
                String headUrl = (String) view.getTag(R.string.view_tag_key4);
                SocketSendImgMsg cmd = new SocketSendImgMsg(activity.getApplicationContext(),
                        ChatActivity.getFriendUid(activity), content, isUpload, headUrl);
                cmd.dbId = messageId;
                activity.sendMessage(cmd);

                ChatActivity.getMessageCursor(activity).requery();
                ChatActivity.getChatAdapter(activity).notifyDataSetChanged();
            }
        } else if (which == 2) {
            // 发送消息
            ContentValues values = new ContentValues();
            // Item 2 always resends content as a text message, the same as the isResend branch of
            // item 1.
            values.put("send_status", 0);
            ChatMsgBean.updateChatMsg(activity.getApplicationContext(), values, messageId);
            // 发送消息
            SocketSendChatMsgCmd cmd = new SocketSendChatMsgCmd(activity.getApplicationContext(),
                    ChatActivity.getFriendUid(activity), content);
            cmd.dbId = messageId;
            activity.sendMessage(cmd);

            ChatActivity.getMessageCursor(activity).requery();
            ChatActivity.getChatAdapter(activity).notifyDataSetChanged();
        }
    }

    /**
     * Deletes name inside folder only when its canonical path lies strictly below the folder's;
     * for example name ../x resolves beside the folder and is left alone.
     */
    private static void deleteInFolder(String folder, String name) {
        try {
            File dir = new File(folder).getCanonicalFile();
            File file = new File(dir, name).getCanonicalFile();
            if (file.getPath().startsWith(dir.getPath() + File.separator)) {
                file.delete();
            }
        } catch (IOException e) {
            // The file cannot be resolved, so there is nothing to delete.
        }
    }
}
