/*
 * Dialog button listener for GroupShareDetailActivity whose onClick runs no code, so picking this
 * button adds no work beyond what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.galvalio.android.activity.group.GroupShareDetailActivity;

public class CancelClickListener2 implements OnClickListener
{
	final GroupShareDetailActivity activity;

	public CancelClickListener2(GroupShareDetailActivity groupShareDetailActivity)
	{
		activity = groupShareDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
