/*
 * Posted step that shows a progress dialog and sends a profile update request. The JSON of changes
 * is fixed when the runnable is built, so edits made after that are not included.
 */
package unnamed;

import com.galvalio.android.activity.MyProfileActivity;

public class SaveProfileRunnable implements Runnable
{
	final MyProfileActivity activity;
	final String modifyJson;

	public SaveProfileRunnable(MyProfileActivity activity, String modifyJson)
	{
		super();
		this.activity = activity;
		this.modifyJson = modifyJson;
	}

	@Override
	public void run()
	{
		this.activity.showProgressDialog(this.activity, "正在保存修改信息..", null);
		ModifyProfileRequest mpr = new ModifyProfileRequest(
				this.activity.getApplicationContext(), this.modifyJson);
		this.activity.sendMessage(mpr);
	}
}
