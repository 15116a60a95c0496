/*
 * Saves the self-description. When isFormValid passes and the description is not empty, it shows
 * loading, clears activity.editingView and dispatches an update under the 'introduce' key. An
 * empty description only shows a toast.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;

public class ResumeIntroSaveListener implements View.OnClickListener {

    final CreateResumeActivity activity;

    public ResumeIntroSaveListener(CreateResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String selfDesc = activity.selfDescEdit.getText().toString();
        // If isFormValid fails, this listener shows nothing and sends nothing itself.
        if (CreateResumeActivity.isFormValid(activity)) {
            if (!StringUtils.isEmpty(selfDesc)) {
                CreateResumeActivity.showLoading(activity);
                activity.editingView = null;
                UpdateResumeBaseInfoCMD baseInfoCMD = new UpdateResumeBaseInfoCMD(CreateResumeActivity.getHostContext(activity), "introduce", selfDesc);
                CreateResumeActivity.dispatchCmdResult(activity, baseInfoCMD);
            } else {
                CreateResumeActivity.showToast(activity, "请输入自我描述");
            }
        }
    }
}
