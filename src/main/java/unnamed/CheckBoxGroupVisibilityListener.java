/*
 * Click handler that inverts a checkbox itself and copies the new state into the activity's group
 * visibility flag. When the box becomes checked, four related views are hidden; when it becomes
 * unchecked, they are shown again.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.galvalio.android.activity.SendTextWithImageActivity;

public class CheckBoxGroupVisibilityListener implements View.OnClickListener {

	final SendTextWithImageActivity activity;
	final CheckBox checkBox;
	final View firstView;
	final View secondView;
	final View thirdView;
	final View fourthView;
	
	public CheckBoxGroupVisibilityListener(SendTextWithImageActivity activity, CheckBox checkBox, View firstView, View secondView, View thirdView, View fourthView) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = thirdView;
		this.fourthView = fourthView;
	}

    
    @Override
	public void onClick(View v) {
		// The test reads the state before the flip, so a checked box becomes unchecked and the
		// views return to VISIBLE. GONE rather than INVISIBLE also frees their layout space while
		// they are hidden.
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			SendTextWithImageActivity.setGroupVisibilityChecked(activity,false);
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.VISIBLE);
			thirdView.setVisibility(View.VISIBLE);
			fourthView.setVisibility(View.VISIBLE);
		} else {
			checkBox.setChecked(true);
			SendTextWithImageActivity.setGroupVisibilityChecked(activity,true);
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.GONE);
			thirdView.setVisibility(View.GONE);
			fourthView.setVisibility(View.GONE);
		}
	}
}
