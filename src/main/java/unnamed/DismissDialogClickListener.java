/*
 * Click listener that dismisses the dialog the activity holds in its dialog field; that field must
 * be set before the click fires.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;

public class DismissDialogClickListener implements View.OnClickListener {
	final ModifyPositionActivity activity;

	public DismissDialogClickListener(ModifyPositionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
