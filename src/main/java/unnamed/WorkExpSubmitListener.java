/*
 * Validates the work-experience form held in activity.params and submits it. Six required keys are
 * checked in a fixed order, and the first missing one shows its own message and ends the click.
 * The detail text must then be non-empty before it is added to params and the whole map is sent in
 * a CreateOrUpdateWorkExpCMD.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.AddWorkExperienceActivity;
import com.galvalio.android.procotol.recruit.CreateOrUpdateWorkExpCMD;

public class WorkExpSubmitListener implements View.OnClickListener {
    final AddWorkExperienceActivity activity;

    public WorkExpSubmitListener(AddWorkExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A value counts as missing when it is absent or when its text form trims to empty, so a
        // value of only spaces fails. Prefixing an empty string turns any stored object into text
        // first.
        if (activity.params.get("company_name") == null || ("" + activity.params.get("company_name")).toString().trim().length() == 0) {
            AddWorkExperienceActivity.showToast(activity, "请填写公司");
            return;
        }
        if (activity.params.get("department") == null || ("" + activity.params.get("department")).toString().trim().length() == 0) {
            AddWorkExperienceActivity.showMessage(activity, "请填写部门");
            return;
        }
        if (activity.params.get("category_id") == null || ("" + activity.params.get("category_id")).toString().trim().length() == 0) {
            AddWorkExperienceActivity.showTip(activity, "请选择职能");
            return;
        }
        if (activity.params.get("title") == null || ("" + activity.params.get("title")).toString().trim().length() == 0) {
            AddWorkExperienceActivity.showNotice(activity, "请填写职位名称");
            return;
        }
        if (activity.params.get("stime") == null || ("" + activity.params.get("stime")).toString().trim().length() == 0) {
            AddWorkExperienceActivity.showAlert(activity, "请选择入职时间");
            return;
        }
        if (activity.params.get("etime") == null || ("" + activity.params.get("etime")).toString().trim().length() == 0) {
            AddWorkExperienceActivity.showError(activity, "请选择离职时间");
            return;
        }

        // detail comes from the editor rather than from params, and it is written into params only
        // after every check passes; filled fields with an empty detail send nothing.
        String detail = activity.detailEdit.getText().toString();
        if (!StringUtils.isEmpty(detail)) {
            activity.params.put("detail", detail);
            AddWorkExperienceActivity.showLoading(activity);
            CreateOrUpdateWorkExpCMD createOrUpdateWorkExpCMD = new CreateOrUpdateWorkExpCMD(AddWorkExperienceActivity.getContext(activity), activity.params);
            AddWorkExperienceActivity.sendSaveRequest(activity, createOrUpdateWorkExpCMD);
        } else {
            AddWorkExperienceActivity.showWarning(activity, "请填写工作内容");
        }
    }
}
