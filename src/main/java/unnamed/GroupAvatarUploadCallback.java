/*
 * Receives the outcome of an avatar file upload for the setting activity. On failure it posts
 * UploadFailedToastRunnable to the activity's handler. On success it stores the returned filename
 * as the avatar name, renames the local file into the avatar directory, and then sends
 * SetGroupAvatar for the group with that name.
 */
package unnamed;

import com.galvalio.android.activity.group.GroupAvatarSettingActivity;
import com.galvalio.android.procotol.group.SetGroupAvatar;

import java.io.File;

public class GroupAvatarUploadCallback implements UploadListener {
	
	final GroupAvatarSettingActivity activity;
	final File avatarFile;

	public GroupAvatarUploadCallback(GroupAvatarSettingActivity groupAvatarSettingActivity, File f) {
		
		activity = groupAvatarSettingActivity;
		avatarFile = f;
	}

	@Override
	public void onFailure() {
		
		// The runnable is posted to the activity's handler, so the dialog and toast work runs on
		// that handler's thread.
		GroupAvatarSettingActivity.getHandler(activity).post(new UploadFailedToastRunnable(this));
	}

	@Override
	public void onSuccess(String filename) {
		
		// Set first, because the rename and the request below both read the name back from the
		// activity.
		GroupAvatarSettingActivity.setAvatarName(activity, filename);
		
		// The new file name is the text before the first dot. For example, "abc.jpg" gives "abc",
		// and "a.b.png" gives "a".
		avatarFile.renameTo(new File(ImageOptions.AVATAR_DIR,
				GroupAvatarSettingActivity.getAvatarName(activity).split("\\.")[0]));
		GroupAvatarSettingActivity.dispatchProtocolResult3(activity,
				new SetGroupAvatar(activity.getApplicationContext(), 
						GroupAvatarSettingActivity.getGroupId(activity), GroupAvatarSettingActivity.getAvatarName(activity)));
	}
}
