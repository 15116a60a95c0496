package unnamed;

import com.galvalio.android.activity.AddRegisterInfoActivity;

/**
 * Opens the industry spinner after the touch has been released.
 */
class PhotoButtonClickDelayTask implements Runnable
{

	final PhotoButtonTouchListener outer;

	PhotoButtonClickDelayTask(PhotoButtonTouchListener photoButtonTouchListener)
	{
		outer = photoButtonTouchListener;
	}

	@Override
	public void run()
	{
		// Runs 150 ms after ACTION_UP and opens the spinner via performClick.
		AddRegisterInfoActivity.getIndustrySpinner(outer.activity).performClick();
	}
}
