/*
 * Opens the avatar choice screen from the avatar setting activity on click, and starts it for a
 * result so the outcome comes back to that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.group.GroupAvatarChoiceActivity;
import com.galvalio.android.activity.group.GroupAvatarSettingActivity;

public class GroupAvatarChoiceClickListener implements View.OnClickListener {
	
	final GroupAvatarSettingActivity activity;

	public GroupAvatarChoiceClickListener(GroupAvatarSettingActivity groupAvatarSettingActivity) {
		this.activity = groupAvatarSettingActivity;
	}

	@Override
	public void onClick(View v) {
		
		// Request code 101 tags the returned result, so the setting activity's result handling has
		// to use the same number to recognise it.
		activity.startActivityForResult(new Intent(GroupAvatarSettingActivity.getHostActivity(activity),GroupAvatarChoiceActivity.class), 101);
	}
}
