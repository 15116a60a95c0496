/*
 * Applies a group avatar change when clicked. If an avatar name is already known, it sends a
 * SetGroupAvatar request for the group right away. Otherwise, when generateTaskId returns a
 * non-empty value, it starts invokeUploadAvatar instead. When both are empty, it shows a toast and
 * returns before the loading dialog appears.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupAvatarSettingActivity;
import com.galvalio.android.procotol.group.SetGroupAvatar;

public class GroupAvatarModifyClickListener implements View.OnClickListener {
	
	final GroupAvatarSettingActivity activity;

	public GroupAvatarModifyClickListener(GroupAvatarSettingActivity groupAvatarSettingActivity) {
		activity = groupAvatarSettingActivity;
	}

	@Override
	public void onClick(View v) {
		
		// The guard needs both values empty before it returns, so either one on its own is enough
		// to go on.
		if (StringUtil.isEmpty(GroupAvatarSettingActivity.getAvatarName(activity))
				&& StringUtil.isEmpty(GroupAvatarSettingActivity.generateTaskId())) {
			GroupAvatarSettingActivity.showToast2(activity,"请先设置图标");
			return;
		}
		
		// The dialog opens before the branch below, so both the direct request and the upload
		// start with it showing.
		GroupAvatarSettingActivity.showLoadingDialog2(activity,GroupAvatarSettingActivity.getHostActivityAlt(
				activity), "请稍等..", null);

		// A known avatar name takes priority. The upload path runs only when the name is empty.
		if (!StringUtil.isEmpty(GroupAvatarSettingActivity.getAvatarName(activity))) {
			GroupAvatarSettingActivity.dispatchProtocolResult2(activity, 
					new SetGroupAvatar(activity
							.getApplicationContext(), GroupAvatarSettingActivity.getGroupId(
							activity), GroupAvatarSettingActivity.getAvatarName(activity)));
		} else {
			// generateTaskId is called again here rather than reusing the result from the guard.
			if (!StringUtil.isEmpty(GroupAvatarSettingActivity.generateTaskId())) {
				GroupAvatarSettingActivity.invokeUploadAvatar(activity);
			} else {
				// With unchanged values this branch is not reached, because the guard above has
				// already returned. It only writes a log line.
				Logger.error(GroupAvatarSettingActivity.getLogTagAlt(activity), "设置群图标逻辑错误");
			}
		}
	}
}
