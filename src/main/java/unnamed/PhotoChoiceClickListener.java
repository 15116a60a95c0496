/*
 * Shared click handler for the photo menu: it switches on the pressed view's id, opening the
 * gallery for pick_photo or the camera for take_photo; views with any other id are ignored.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddRegisterInfoActivity;

/**
 * Handles on click for each photo menu.
 * 
 */
public class PhotoChoiceClickListener implements View.OnClickListener
{
	final AddRegisterInfoActivity activity;

	public PhotoChoiceClickListener(final AddRegisterInfoActivity addRegisterInfoActivity)
	{
		this.activity = addRegisterInfoActivity;

	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId()) {
		case R.id.pick_photo:
			AddRegisterInfoActivity.launchGallery(activity);
			break;
		case R.id.take_photo:
			AddRegisterInfoActivity.launchCamera(activity);
			break;
		}
	}
}
