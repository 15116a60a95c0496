/*
 * Decides what the join/leave button does from the user's relation to the group. The checks run in
 * a fixed order, and the first match wins. Role 2 asks to dissolve the group, and roles 0 or 1 ask
 * to leave. Otherwise a pending status of type 1 sends a join request at once. If none of those
 * apply, privacy 30 opens a join dialog and privacy 10 sends a join application. Any other
 * combination does nothing.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.bean.group.mygroup.Group;
import com.galvalio.android.procotol.group.JoinGroup;

public class GroupInfoJoinClickListener implements View.OnClickListener {
	
	final GroupInfoActivity activity;
	final Group group;

	public GroupInfoJoinClickListener(GroupInfoActivity groupInfoActivity,Group group) {
		activity = groupInfoActivity;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
				
		// Role is checked before anything else, so a member never reaches the join branches.
		// getGroupUser() must not be null here.
		if (group.getGroupUser().getRole() == 2) {
			// Type 1 makes the confirm listener send BreakGroup.
			GroupInfoActivity.showConfirmDialogFor(activity,"确定要解散【" + group.getName() + "】吗？", 1);
		} else if (group.getGroupUser().getRole() == 0 || group.getGroupUser().getRole() == 1) {
			// Type 2 makes the confirm listener send ExitGroup.
			GroupInfoActivity.showConfirmDialogFor(activity,"确定要退出【" + group.getName() + "】吗？", 2);
		} else if (group.getPreUserStatus().getType() == 1) {
			GroupInfoActivity.showLoadingDialog(activity,GroupInfoActivity.getJoinActivity(activity), "请稍等..", null);
			GroupInfoActivity.sendJoinRequest(activity,new JoinGroup(
					activity.getApplicationContext(), GroupInfoActivity.getGroupId(activity), null, 2));
		} else if (group.getPrivacy() == 30) {
			GroupInfoActivity.showJoinDialogFor(activity);
		} else if (group.getPrivacy() == 10) {
			GroupInfoActivity.showBusyDialog(activity,GroupInfoActivity.getExitActivity(activity), "请稍等..", null);
			// Sent at once with a null message and a last argument of 1.
			GroupInfoActivity.sendApplyJoin(activity,new JoinGroup(
					activity.getApplicationContext(), GroupInfoActivity.getGroupId(activity), null, 1));
		}
	}
}
