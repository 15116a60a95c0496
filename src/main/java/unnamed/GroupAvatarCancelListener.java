/*
 * Dialog cancel listener for the avatar-choice screen that fills the activity's avatar list with
 * the built-in avatar file names and then refreshes the grid.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.group.GroupAvatarChoiceActivity;

public class GroupAvatarCancelListener implements DialogInterface.OnCancelListener {
	
	final GroupAvatarChoiceActivity activity;
	
	public GroupAvatarCancelListener(GroupAvatarChoiceActivity activity) {
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog) {
		int i = 0;
		// Appends each built-in name in array order, so they go after anything already in the
		// list.
		while (i < GroupAvatarChoiceActivity.avatarFileNames.length) {
			GroupAvatarChoiceActivity.getAvatarList(this.activity).add(GroupAvatarChoiceActivity.avatarFileNames[i]);
			i = i + 1;
		}
		GroupAvatarChoiceActivity.refreshAvatarGrid(this.activity);
	}

}
