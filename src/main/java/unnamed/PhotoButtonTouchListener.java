/*
 * Gives the industry spinner pressed feedback: a press swaps in the pressed background and hides
 * the keyboard from the real-name field, a release restores the default background and opens the
 * spinner 150 ms later through the activity's handler, and outside or cancel events only restore
 * the background.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddRegisterInfoActivity;
import com.galvalio.android.utils.AndroidUtil;

/**
 * Highlights the industry spinner while touched and opens it once released.
 */
public class PhotoButtonTouchListener implements View.OnTouchListener
{

	final AddRegisterInfoActivity activity;

	public PhotoButtonTouchListener(AddRegisterInfoActivity addRegisterInfoActivity)
	{
		activity = addRegisterInfoActivity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(final View v, final MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AddRegisterInfoActivity.getIndustrySpinner(activity).setBackgroundResource(R.drawable.abc_spinner_ab_pressed_holo_light);
			AndroidUtil.hideKeyboard(activity.getActivity(), AddRegisterInfoActivity.getRealNameView(activity));
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			AddRegisterInfoActivity.getIndustrySpinner(activity).setBackgroundResource(R.drawable.abc_spinner_ab_default_holo_light);
			AddRegisterInfoActivity.getHandler(activity).postDelayed(new PhotoButtonClickDelayTask(this), 150);
		}
		else if (event.getAction() == MotionEvent.ACTION_OUTSIDE
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			AddRegisterInfoActivity.getIndustrySpinner(activity).setBackgroundResource(R.drawable.abc_spinner_ab_default_holo_light);
		}
		// Returning true consumes every event, so the view's own click handling does not run and
		// the delayed task is how the spinner opens from this touch.
		return true;
	}
}
