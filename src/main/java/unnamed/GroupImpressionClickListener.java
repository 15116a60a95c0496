/*
 * Click handler for the group impression detail screen: back finishes it, invite shows the
 * activity's popup menu, and the user area opens UserProfileActivity with the stored nickname and
 * uid.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.GroupImpressionDetail;
import com.galvalio.android.activity.UserProfileActivity;

public class GroupImpressionClickListener implements View.OnClickListener {

    final GroupImpressionDetail activity;

    public GroupImpressionClickListener(GroupImpressionDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.invite:
                GroupImpressionDetail.showPopupMenu(activity, activity);
                break;
            case R.id.userlayout:
                // The uid is turned into a long through string concatenation and Long.parseLong,
                // so any non-numeric value throws NumberFormatException.
                activity.startActivity(new Intent(activity, UserProfileActivity.class).putExtra("nickName", GroupImpressionDetail.getNickname(activity)).putExtra("uid", Long.parseLong("" + GroupImpressionDetail.getUid(activity))));
                break;
        }
    }

}
