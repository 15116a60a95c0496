/*
 * Click handler shared by several buttons on the user profile screen, dispatching on the clicked
 * view's id. It opens a contacts web page, a photo browser for the large avatar, a follow or
 * unfollow request, or a chat. Most branches first check that the activity's user id is positive
 * and otherwise show a wait message, since that id goes into each url, request or intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvalio.android.R;
import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.activity.NewPhotoBrowser;
import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.WebPageActivity;

import java.util.ArrayList;

public class ProfileButtonClickListener implements View.OnClickListener {
    final UserProfileActivity activity;

    public ProfileButtonClickListener(final UserProfileActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_connections_score: // 认识度
                // A user id of 0 or less means the profile data has not arrived, so a toast asks
                // the user to wait.
                if (UserProfileActivity.getUserId(activity) > 0) {
                    // The id is appended to the contacts url, e.g. id 42 ends it with uid=42.
                    String url = "http://www.circle.example/user/contacts?uid=" + UserProfileActivity.getUserId(activity);
                    activity.startActivity(new Intent(activity.getActivity(),
                            WebPageActivity.class).putExtra("url", url));
                } else {
                    activity.showToast("加载数据中，请稍等..");
                }
                break;

            case R.id.iv_large_avatar:
                Intent intent = new Intent(activity.getActivity(), NewPhotoBrowser.class);
                ArrayList<String> list = new ArrayList<String>();
                // The avatar view's String tag is passed as a one-item list under "imgs".
                list.add((String) v.getTag());
                intent.putExtra("imgs", list);
                activity.startActivity(intent);
                break;

            case R.id.bt_add_to_friend: // 添加/取消关注

                // The button's tag holds the mode as an Integer; null is logged as an error and
                // nothing is sent.
                Integer mode = (Integer) v.getTag();
                if (mode == null) {
                    AppLog.error(activity.tag, "严重逻辑错误 unknow mode");
                } else if (UserProfileActivity.getUserId(activity) <= 0) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity.getApplicationContext(), "请稍等", 0).show();
                } else if (mode == 1
                        || mode == 2) {

                    // Modes 1 and 2 send CancelAttention and mode 3 sends FollowUserRequest; any
                    // other mode does nothing. In both cases the progress dialog is shown before
                    // the request is sent and has no cancel listener.
                    CancelAttention cancelAttentionRequest = new CancelAttention(
                            activity.getApplicationContext(),
                            UserProfileActivity.getUserId(activity), 0);
                    activity.showProgressDialog(activity, "请稍等..", null);
                    activity.sendMessage(cancelAttentionRequest);
                } else if (mode == 3) {
                    FollowUserRequest FollowUserRequest = new FollowUserRequest(
                            activity.getApplicationContext(), UserProfileActivity.getUserId(activity),
                            0, "");

                    activity.showProgressDialog(activity, "请稍等..", null);
                    activity.sendMessage(FollowUserRequest);
                }
                break;

            case R.id.bt_go_chat: // 聊天
                // When the profile was opened from a chat, finishing this screen goes back instead
                // of opening a second ChatActivity on top.
                if (UserProfileActivity.isFromChatActivity(activity)) {
                    activity.finish();
                } else {
                    if (UserProfileActivity.getUserId(activity) <= 0) {
                        Toast.makeText(activity.getApplicationContext(), "请稍等", 0)
                                .show();
                    } else {
                        Intent gotoChat = new Intent(activity, ChatActivity.class);
                        gotoChat.putExtra("uid", UserProfileActivity.getUserId(activity));
                        gotoChat.putExtra("isFromUserProfile", true);
                        activity.startActivity(gotoChat);
                    }
                }
                // Ids not listed in the switch are ignored.
                break;
        }
    }
}
