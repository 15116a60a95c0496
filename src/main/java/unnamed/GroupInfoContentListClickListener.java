/*
 * Opens the group's inner content list on click. It passes the group id, the group name, and
 * whether the current user may administer the group.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.group.GroupInnerContentListActivity;
import com.galvalio.android.bean.group.mygroup.Group;

public class GroupInfoContentListClickListener implements View.OnClickListener {
	
	final GroupInfoActivity activity;
	final Group group;

	public GroupInfoContentListClickListener(GroupInfoActivity groupInfoActivity, Group group) {
		activity = groupInfoActivity;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		
		Intent i = new Intent(GroupInfoActivity.getDialogActivity(activity), GroupInnerContentListActivity.class);
		
		i.putExtra("gId", GroupInfoActivity.getGroupId(activity));
		i.putExtra("gName", group.getName());
		// The cast binds to the returned user id before the comparison. isCanAdmin is true only
		// when that id equals group.getCuid().
		i.putExtra("isCanAdmin", (int) AppConfig.getCurrentUserId(activity.getApplicationContext()
			) == group.getCuid());
		
		activity.startActivity(i);
	}
}
