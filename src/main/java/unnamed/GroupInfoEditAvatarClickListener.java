/*
 * Opens the avatar setting screen in modify mode for this group and waits for its result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.group.GroupAvatarSettingActivity;
import com.galvalio.android.activity.group.GroupInfoActivity;
import com.galvalio.android.bean.group.mygroup.Group;

public class GroupInfoEditAvatarClickListener implements View.OnClickListener {
	
	final GroupInfoActivity activity;
	final Group group;

	public GroupInfoEditAvatarClickListener(
			GroupInfoActivity groupInfoActivity, Group group) {
		
		this.activity = groupInfoActivity;
		this.group = group;
	}

	@Override
	public void onClick(View v) {

		Intent i = new Intent(GroupInfoActivity.getHostActivity(activity), GroupAvatarSettingActivity.class);
		i.putExtra("gId", group.getId());
		// The name is read from the on-screen name view rather than from the group object, so it
		// matches what is displayed.
		i.putExtra("gName", GroupInfoActivity.getNameView(activity).getText().toString());
		i.putExtra("isModify", true);
		// nowImg is filled from getGroupDesc on the activity.
		i.putExtra("nowImg", GroupInfoActivity.getGroupDesc(activity));

		// Code 101 marks this result when the avatar screen finishes.
		activity.startActivityForResult(i, 101);
	}
}
