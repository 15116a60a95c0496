/*
 * When tapped, opens the profile screen of a topic's author from the share detail activity. The
 * topic's uid is sent as a long extra named uid, and the topic is fixed when the listener is
 * built.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.UserProfileActivity;
import com.galvalio.android.activity.group.GroupShareDetailActivity;
import com.galvalio.android.bean.group.mygroup.Topic;

public class ShareAuthorClickListener implements View.OnClickListener {
    final GroupShareDetailActivity activity;

    final Topic topic;

    public ShareAuthorClickListener(GroupShareDetailActivity activity, Topic topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(GroupShareDetailActivity.getHostActivity(this.activity), UserProfileActivity.class).putExtra("uid", this.topic.getUid().longValue()));
    }
}
