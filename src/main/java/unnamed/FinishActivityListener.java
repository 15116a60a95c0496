/*
 * Finishes the profile activity when any dialog button it is attached to is pressed, ignoring
 * which button it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.MyProfileActivity;

public class FinishActivityListener implements DialogInterface.OnClickListener
{
	final MyProfileActivity activity;

	public FinishActivityListener(MyProfileActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.activity.finish();
	}
}
