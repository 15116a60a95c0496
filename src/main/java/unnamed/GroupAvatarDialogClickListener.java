/*
 * Handles taps inside the avatar source popup of the setting activity, which it reaches through
 * the popup listener passed in. The take_photo id calls takePhoto, the pick_photo id calls
 * pickFromAlbum, and other ids do nothing.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupAvatarSettingActivity;

class GroupAvatarDialogClickListener implements View.OnClickListener {
	
	final GroupAvatarPopupClickListener dialog;

	GroupAvatarDialogClickListener(GroupAvatarPopupClickListener popupListener) {
		dialog = popupListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			GroupAvatarSettingActivity.takePhoto(dialog.activity);
			break;
		case R.id.pick_photo:
			GroupAvatarSettingActivity.pickFromAlbum(dialog.activity);
			break;
		default:
			break;
		}
		// Runs after the switch for every id, unknown ones included, so any tap closes the popup.
		GroupAvatarSettingActivity.getPopupWindow(dialog.activity).dismiss();
	}
}
