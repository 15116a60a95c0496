/*
 * Click handler that opens the avatar-setting popup below the clicked view. The popup is built
 * only on the first click and stored in the activity, so later clicks show the same window again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.PopupWindow;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.GroupAvatarSettingActivity;
import com.galvalio.android.utils.AndroidUtil;

public class GroupAvatarPopupClickListener implements View.OnClickListener {
	final GroupAvatarSettingActivity activity;
	
	public GroupAvatarPopupClickListener(GroupAvatarSettingActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		// Only the first click builds the popup; after that the stored window is reused.
		if (GroupAvatarSettingActivity.getPopupWindow(this.activity) == null) {
			// A single dialog click listener serves the take-photo, pick-photo and cancel buttons.
			GroupAvatarDialogClickListener groupAvatarDialogClickListener = new GroupAvatarDialogClickListener(this);
			View contentView = this.activity.getLayoutInflater().inflate(R.layout.my_avatar_popwin_layout, null);
			contentView.findViewById(R.id.take_photo).setOnClickListener(groupAvatarDialogClickListener);
			contentView.findViewById(R.id.pick_photo).setOnClickListener(groupAvatarDialogClickListener);
			contentView.findViewById(R.id.cancel_photo).setOnClickListener(groupAvatarDialogClickListener);
			// The popup is full width (-1 is MATCH_PARENT) and 165dp tall.
			GroupAvatarSettingActivity.setPopupWindow(this.activity, new PopupWindow(contentView, -1, AndroidUtil.dipToPx(this.activity.getApplicationContext(), 165.0f)));
			// It is focusable with a background drawable, so it takes key input while shown;
			// touches outside it are not delivered to it.
			GroupAvatarSettingActivity.getPopupWindow(this.activity).setOutsideTouchable(false);
			GroupAvatarSettingActivity.getPopupWindow(this.activity).setFocusable(true);
			GroupAvatarSettingActivity.getPopupWindow(this.activity).setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.popup_bg));
	      }
	      // This runs on every click, whether the popup was just built or reused.
	      GroupAvatarSettingActivity.getPopupWindow(this.activity).showAsDropDown(v);
	}
}
