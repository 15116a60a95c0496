/*
 * Runs once a sender's user info has been fetched. It reloads the sender through UserInfoBean and,
 * subject to the friends-only setting, saves the pushed chat message and shows a notification
 * through PushMessageHandler. All message fields are captured when the task is constructed.
 */
package unnamed;

import android.content.Context;

import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.service.IMService;

final class UserInfoPushTask implements DetailCallback {
    final long userId;
    final String msgContent;
    final int msgType;
    final String msgTitle;
    final int msgFlag;
    final int msgId;
    final Context context;
    final IMService imService;

    UserInfoPushTask(Context context, long userId, String msgContent, int msgType,
                     String msgTitle, int msgFlag, int msgId, IMService imService) {
        this.context = context;
        this.userId = userId;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.msgTitle = msgTitle;
        this.msgFlag = msgFlag;
        this.msgId = msgId;
        this.imService = imService;
    }

    @Override
    public void onDetailReady() {
        LogUtil.warn("PushHandle", "拉取用户信息完毕");
        UserInfoBean otherInfo = UserInfoBean.getUserInfo(context, userId);
        // If the record the earlier fetch should have stored is missing, the message is dropped
        // with only an error log.
        if (otherInfo != null) {
            // only friends or followed users pass when this mode is on
            if (UserPrefs.isFriendsOnlyPush(context)) {
                // Either flag equal to 1 lets the message through; otherwise it is neither saved
                // nor notified.
                if (otherInfo.isMyFriend == 1 || otherInfo.isMyAttention == 1) {
                    // Both branches save the message first and then show the notification bar, in
                    // the same order.
                    PushMessageHandler.saveChatMessage(context, msgContent, userId,
                            msgType, msgTitle, msgFlag, msgId);
                    PushMessageHandler.showNotificationBar(context, userId, msgId, msgContent,
                            imService, null);
                }
            } else {
                PushMessageHandler.saveChatMessage(context, msgContent, userId, msgType,
                        msgTitle, msgFlag, msgId);
                PushMessageHandler.showNotificationBar(context, userId, msgId, msgContent,
                        imService, null);
            }
        } else {
            LogUtil.error("PushHandle", "之前插入的用户信息找不到了");
        }
    }
}
