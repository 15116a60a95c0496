/*
 * Touch handler for the category spinner. It swaps the pressed and default backgrounds and hides
 * the keyboard on press. On release it opens the spinner through a delayed click.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.galvalio.android.R;
import com.galvalio.android.activity.group.CreateGroupActivity;
import com.galvalio.android.utils.AndroidUtil;

public class GroupCategorySpinnerTouchListener implements View.OnTouchListener {
	final CreateGroupActivity activity;
	final Spinner spinner;
	
	public GroupCategorySpinnerTouchListener(CreateGroupActivity activity, Spinner spinner) {
		this.activity = activity;
		this.spinner = spinner;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent motionEvent) {
		// On press, the pressed background is shown and the keyboard is hidden before the list
		// opens.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			this.spinner.setBackgroundResource(R.drawable.abc_spinner_ab_pressed_holo_light);
			AndroidUtil.hideCurrentKeyboard(CreateGroupActivity.getParentActivity(this.activity));
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			this.spinner.setBackgroundResource(R.drawable.abc_spinner_ab_default_holo_light);
			// The click is posted 150 ms after release to the activity's handler, not run at once.
			CreateGroupActivity.getHandler(this.activity).postDelayed(new CategorySpinnerClickRunnable(this), 150);
		} else if ((motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
			this.spinner.setBackgroundResource(R.drawable.abc_spinner_ab_default_holo_light);
		}
		// The event is always consumed, so the spinner's own touch handling never runs; it opens
		// only through the posted click.
		return true;
	}

}
