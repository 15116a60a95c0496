package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.procotol.group.BreakGroup;
import com.galvalio.android.procotol.group.ExitGroup;

/**
 * Sends a dissolve or leave request once the user confirms. The type chosen at construction picks
 * which request goes out.
 */
public class GroupInfoConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final GroupInfoActivity activity;
	/**
	 * 1 sends BreakGroup and 2 sends ExitGroup. Any other value shows the wait dialog but sends no
	 * request.
	 */
	final int type;

	public GroupInfoConfirmClickListener(GroupInfoActivity groupInfoActivity, int type) {
		activity = groupInfoActivity;
		this.type=type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is shown before the switch, so it appears whichever type is set.
		GroupInfoActivity.showRetryDialog(activity,GroupInfoActivity.getLevelActivity(activity), "请稍等..", null);

		switch (type) {
		case 1: // 解散圈
			GroupInfoActivity.sendBreakGroup(activity,new BreakGroup(
					activity.getApplicationContext(), GroupInfoActivity.getGroupId(activity)));
			break;
		case 2: // 退出圈
			GroupInfoActivity.sendExitGroup(activity,new ExitGroup(activity.getApplicationContext(), GroupInfoActivity.getGroupId(activity)));
			break;
		}
	}
}
