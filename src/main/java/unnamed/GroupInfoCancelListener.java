/*
 * Closes the group info activity when the dialog using this listener is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.GroupInfoActivity;

public class GroupInfoCancelListener implements DialogInterface.OnCancelListener {
	
	final GroupInfoActivity activity;

	public GroupInfoCancelListener(GroupInfoActivity groupInfoActivity) {
		activity = groupInfoActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		activity.finish();
	}
}
