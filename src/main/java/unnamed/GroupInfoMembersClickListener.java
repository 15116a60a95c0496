/*
 * Opens the group member list on click, passing only the current group id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.activity.group.GroupMemberList;

public class GroupInfoMembersClickListener implements View.OnClickListener {
	
	final GroupInfoActivity activity;

	public GroupInfoMembersClickListener(GroupInfoActivity groupInfoActivity) {
		activity = groupInfoActivity;
	}

	@Override
	public void onClick(View v) {
		
		activity.startActivity(new Intent(GroupInfoActivity.getRefreshActivity(activity), 
				GroupMemberList.class).putExtra("gId",
						GroupInfoActivity.getGroupId(activity)));
	}
}
