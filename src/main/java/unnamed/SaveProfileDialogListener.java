/*
 * Dialog button handler that shows a progress dialog, then sends a profile update request with a
 * JSON of changes prepared by the caller. The JSON is used as given, with no check for emptiness.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.MyProfileActivity;

public class SaveProfileDialogListener implements DialogInterface.OnClickListener
{
	final MyProfileActivity activity;
	final String modifyJson;

	public SaveProfileDialogListener(MyProfileActivity activity, String modifyJson)
	{
		super();
		this.activity = activity;
		this.modifyJson = modifyJson;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.activity.showProgressDialog(this.activity, "保存修改信息中..", null);
		ModifyProfileRequest mpr = new ModifyProfileRequest(
				this.activity.getApplicationContext(), this.modifyJson);
		this.activity.sendMessage(mpr);
	}
}
