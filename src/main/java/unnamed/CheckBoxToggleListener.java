/*
 * Click handler that inverts a checkbox itself and copies the new value into the activity's toggle
 * flag, so the flag and the box are equal after each click.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class CheckBoxToggleListener implements View.OnClickListener {

	final SendTextWithImageActivity activity;
	final CheckBox checkBox;
	
	public CheckBoxToggleListener(SendTextWithImageActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// The flag written is always the box's value after the flip.
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			SendTextWithImageActivity.setToggleChecked(activity,false);
		} else {
			checkBox.setChecked(true);
			SendTextWithImageActivity.setToggleChecked(activity,true);
		}
	}
}
