/*
 * Flags a file-upload command as canceled once the dialog this listener is attached to is
 * canceled, so the command sees the cancel when it next checks that flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.MyProfileActivity;
import com.galvalio.android.procotol.HttpUploadFileCMD;

public class CancelTaskListener implements DialogInterface.OnCancelListener
{
	final MyProfileActivity activity;
	final HttpUploadFileCMD task;

	public CancelTaskListener(MyProfileActivity activity, HttpUploadFileCMD task)
	{
		super();
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.task.setRequestCanceled(true);
	}
}
