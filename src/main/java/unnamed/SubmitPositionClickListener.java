/*
 * Submits edits to an existing position. If the params map is empty and isModified is false, a
 * toast asks for a change first. Otherwise a ModifyPositionCMD is built from params and the tag
 * list, given jobId and dispatched.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.procotol.recruit.ModifyPositionCMD;

/**
 * 提交（保存）职位信息
 */
public class SubmitPositionClickListener implements View.OnClickListener {
	final ModifyPositionActivity activity;

	public SubmitPositionClickListener(ModifyPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Either a non-empty params map or a true isModified flag is enough to submit, so tag-only
		// edits can pass with an empty map.
		if (ModifyPositionActivity.getParams(activity).size() <= 0 && !activity.isModified) {
			ModifyPositionActivity.showToast(activity, "请先修改职位信息");
		} else {
			ModifyPositionCMD cmd = new ModifyPositionCMD(activity.getApplicationContext(), ModifyPositionActivity.getParams(activity), ModifyPositionActivity.getTagList(activity));
			cmd.jobIdParam = activity.jobId;
			ModifyPositionActivity.dispatchCommandResult(activity, cmd);
		}
	}
}
