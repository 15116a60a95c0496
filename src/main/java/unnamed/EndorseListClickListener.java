/*
 * Click handler for the endorsement list screen: back finishes the activity, and invite opens
 * InviteFriendsListActivity; other view ids are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.EndorseListActivity;
import com.galvalio.android.activity.InviteFriendsListActivity;

public class EndorseListClickListener implements View.OnClickListener{

    final EndorseListActivity activity;

    public EndorseListClickListener(EndorseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.invite:
                // The type extra is fixed at 1 for invites started from this screen.
                activity.startActivity(new Intent(activity, InviteFriendsListActivity.class).putExtra("type",1));
                break;
        }
    }

}
