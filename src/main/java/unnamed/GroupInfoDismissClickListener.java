/*
 * A dialog button listener that does nothing. Pressing the button just lets the dialog close in
 * the usual way.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.GroupInfoActivity;

public class GroupInfoDismissClickListener implements DialogInterface.OnClickListener {
	
	final GroupInfoActivity activity;

	public GroupInfoDismissClickListener(GroupInfoActivity groupInfoActivity) {
		activity = groupInfoActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
