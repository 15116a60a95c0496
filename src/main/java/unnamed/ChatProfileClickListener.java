/*
 * Opens the chat partner's profile, or, when the chat was opened from that profile, just finishes
 * this screen instead of opening another profile.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.ChatActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class ChatProfileClickListener implements View.OnClickListener {

    final ChatActivity activity;

    public ChatProfileClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (ChatActivity.isFromUserProfile(activity)) {
            activity.finish();
        } else {
            // The profile screen gets the friend's uid and isFromChatActivity set to true.
            Intent intent = new Intent(activity, UserProfileActivity.class);
            intent.putExtra("uid", ChatActivity.getFriendUid(activity));
            intent.putExtra("isFromChatActivity", true);
            activity.startActivity(intent);
        }
    }
}
