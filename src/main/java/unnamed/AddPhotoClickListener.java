/*
 * Handles taps on the four add-photo image views: it hides the keyboard, stores which slot (1 to
 * 4) was tapped as the activity's current photo index, and then opens the photo dialog. Later
 * handlers such as DeletePhotoDialogListener read that index to pick the slot.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.SendTextWithImageActivity;
import com.galvalio.android.utils.AndroidUtil;

public class AddPhotoClickListener implements View.OnClickListener {

	final SendTextWithImageActivity activity;
	
	public AddPhotoClickListener(SendTextWithImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AndroidUtil.hideCurrentKeyboard(activity);
		// A view id outside the four slots leaves the earlier index in place, and the dialog still
		// opens.
		switch (v.getId()) {
		case R.id.iv_add_photo1:
			SendTextWithImageActivity.setCurrentPhotoIndex(activity, 1);
			break;
		case R.id.iv_add_photo2:
			SendTextWithImageActivity.setCurrentPhotoIndex(activity, 2);
			break;
		case R.id.iv_add_photo3:
			SendTextWithImageActivity.setCurrentPhotoIndex(activity, 3);
			break;
		case R.id.iv_add_photo4:
			SendTextWithImageActivity.setCurrentPhotoIndex(activity, 4);
			break;
		}
		SendTextWithImageActivity.showPhotoDialog(activity);
	}
}
