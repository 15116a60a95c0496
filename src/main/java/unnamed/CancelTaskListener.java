package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.MyProfileActivity;

public class CancelTaskListener implements DialogInterface.OnCancelListener
{
	final MyProfileActivity activity;
	final FileUpload task;

	public CancelTaskListener(MyProfileActivity activity, FileUpload task)
	{
		super();
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Only sets the upload's cancel flag. Stopping depends on the task reading that flag.
		this.task.setCancelled(true);
	}
}
