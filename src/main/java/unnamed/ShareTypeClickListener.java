/*
 * Opens the share type chooser with the share type view; SendClickListener2 later reads that
 * view's tag as the chosen type.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class ShareTypeClickListener implements View.OnClickListener {

	final SendTextWithImageActivity activity;
	
	public ShareTypeClickListener(SendTextWithImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SendTextWithImageActivity.showShareTypeChooser(activity, SendTextWithImageActivity.getShareTypeView(activity));
	}
	
}
