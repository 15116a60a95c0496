/*
 * Click handler that inverts a checkbox, stores the new value as the activity's visibility flag,
 * and hides one view when the box is checked or shows it when unchecked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class CheckBoxVisibilityListener implements View.OnClickListener {

	final SendTextWithImageActivity activity;
	final CheckBox checkBox;
	final View view;
	
	public CheckBoxVisibilityListener(SendTextWithImageActivity activity, CheckBox checkBox, View view) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			SendTextWithImageActivity.setVisibilityChecked(activity,false);
			// The flag is stored even when canToggleView is false; only the view change is
			// skipped, so the view can differ from the box until a later click.
			if (SendTextWithImageActivity.canToggleView(activity)) {
				view.setVisibility(View.VISIBLE);
			}
		} else {
			checkBox.setChecked(true);
			SendTextWithImageActivity.setVisibilityChecked(activity,true);
			if (SendTextWithImageActivity.canToggleView(activity)) {
				view.setVisibility(View.GONE);
			}
		}
	}
}
