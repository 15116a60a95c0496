/*
 * Checks that the education form is complete before saving. It looks for the five keys the field
 * dialogs fill, and only when all are present does it send the whole parameter map in a
 * create-or-update request.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.procotol.recruit.CreateOrUpdateEduCMD;

public class EduSaveClickListener implements View.OnClickListener {
	final AddEduActivity	activity;

	public EduSaveClickListener(AddEduActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The keys are checked in a fixed order and only the first missing one is reported. With
		// no school name, for example, the user is told to fill in the school name even if every
		// other field is empty.
		if (this.activity.params.get("school_name") == null)
			AddEduActivity.showToast(this.activity, "请填写学校名字");
		else if (this.activity.params.get("major") == null)
			AddEduActivity.showMessage(this.activity, "请填写专业");
		else if (this.activity.params.get("degree") == null)
			AddEduActivity.showTip(this.activity, "请选择学历");
		else if (this.activity.params.get("stime") == null)
			AddEduActivity.showNotice(this.activity, "请选择入学时间");
		else if (this.activity.params.get("etime") == null) {
			AddEduActivity.showAlert(this.activity, "请选择毕业时间");
		} else {
			AddEduActivity.dismissLoading(this.activity);

			// The params map is passed as is, so whatever strings the dialogs stored (such as
			// unpadded dates) are what get saved.
			AddEduActivity.sendSaveRequest(
					this.activity,
					new CreateOrUpdateEduCMD(AddEduActivity.getContext(this.activity), this.activity.params));
		}
	}
}
