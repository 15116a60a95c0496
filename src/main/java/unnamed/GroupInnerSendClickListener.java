/*
 * Opens the text-with-image posting screen for the group. It passes the group id and the admin
 * flag, and waits for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;

public class GroupInnerSendClickListener implements View.OnClickListener {
	
	final GroupInnerContentListActivity activity;

	public GroupInnerSendClickListener(GroupInnerContentListActivity groupInnerContentListActivity) {
		activity = groupInnerContentListActivity;
	}

	@Override public void onClick(View view) {
		
		// Request code 2 tags the returned result. isCanAdmin passes along the activity's own
		// permission flag.
		activity.startActivityForResult(new Intent(GroupInnerContentListActivity.getRefreshActivity(activity),
				SendTextWithImageActivity.class).
				putExtra("gId", GroupInnerContentListActivity.getGroupId(activity)).
				putExtra("isCanAdmin", GroupInnerContentListActivity.isCanAdmin(activity)),
				2);
	}
}
