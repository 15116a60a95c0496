/*
 * Saves the group avatar when clicked. An existing avatar name is sent at once with SetGroupAvatar
 * for the group. Failing that, a non-empty generateTaskId result leads to invokeUploadAvatar. With
 * neither, a toast is shown and nothing else happens. The checks match the modify listener but use
 * the showToast, showLoadingDialog, dispatchProtocolResult and getLogTag variants.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.group.GroupAvatarSettingActivity;
import com.galvalio.android.procotol.group.SetGroupAvatar;

public class GroupAvatarSaveClickListener implements View.OnClickListener {
	
	final GroupAvatarSettingActivity activity;

	public GroupAvatarSaveClickListener(GroupAvatarSettingActivity groupAvatarSettingActivity) {
		activity = groupAvatarSettingActivity;
	}

	@Override
	public void onClick(View v) {
		
		// Returning here when both are empty keeps the wait dialog below from opening with nothing
		// to send.
		if (StringUtil.isEmpty(GroupAvatarSettingActivity.getAvatarName(activity)) && StringUtil.isEmpty(GroupAvatarSettingActivity.generateTaskId())) {
			GroupAvatarSettingActivity.showToast(activity,"请先设置图标");
			return;
		}
		
		// Shown before choosing a path, so it covers both the request and the upload.
		GroupAvatarSettingActivity.showLoadingDialog(activity,GroupAvatarSettingActivity.getContextActivity(activity), "请稍等..", null);
		
		
		// 保存图标
		if (!StringUtil.isEmpty(GroupAvatarSettingActivity.getAvatarName(activity))) {
			// A stored name makes an upload unnecessary, so the request goes out directly.
			GroupAvatarSettingActivity.dispatchProtocolResult(
					activity,new SetGroupAvatar(activity.getApplicationContext(), 
							GroupAvatarSettingActivity.getGroupId(activity), GroupAvatarSettingActivity.getAvatarName(activity)));
		} else {
			// Reached only with an empty name; the guard already ensured one of the two values was
			// present.
			if (!StringUtil.isEmpty(GroupAvatarSettingActivity.generateTaskId())) {
				GroupAvatarSettingActivity.invokeUploadAvatar(activity);
			} else {
				// Only logs; no dialog is dismissed here.
				Logger.error(GroupAvatarSettingActivity.getLogTag(activity), "设置群图标逻辑错误");
			}
		}
		
	}
}
