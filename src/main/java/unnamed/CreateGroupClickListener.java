/*
 * Opens the group-creation screen when the bound view is clicked, using the held GroupMainActivity
 * to start CreateGroupActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.group.CreateGroupActivity;
import com.galvalio.android.activity.group.GroupMainActivity;

public class CreateGroupClickListener implements View.OnClickListener {

    final GroupMainActivity activity;

    public CreateGroupClickListener(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The Intent's context comes from GroupMainActivity.getCurrentActivity, while the start
        // call goes through the held activity itself.
        this.activity.startActivity(new Intent(GroupMainActivity.getCurrentActivity(this.activity),
                CreateGroupActivity.class));
    }
}
