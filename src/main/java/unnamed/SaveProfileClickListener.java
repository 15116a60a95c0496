/*
 * Save button handler. It asks the user info for a JSON of changed fields and, when that JSON is
 * not empty, shows a progress dialog and sends a profile update request; with no changes it just
 * closes the activity.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.MyProfileActivity;

public class SaveProfileClickListener implements View.OnClickListener
{
	final MyProfileActivity activity;

	public SaveProfileClickListener(MyProfileActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// 修改信息
		String modifyJson = MyProfileActivity.getUserInfo(this.activity).getModifyUserInfoJson(
				this.activity);
		if (!StringUtil.isEmpty(modifyJson))
		{
			// 有修改项目
			this.activity.showProgressDialog(this.activity, "正在保存修改信息..", null);
			ModifyProfileRequest mpr = new ModifyProfileRequest(
					this.activity.getApplicationContext(), modifyJson);
			this.activity.sendMessage(mpr);
		} else
			// 没有修改项目
			this.activity.finish();
	}
}
