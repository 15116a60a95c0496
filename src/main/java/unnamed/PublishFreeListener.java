/*
 * Click handler that publishes the job without a reward. After reloadAll it writes total as 0 and
 * tointroducer as the current sender money into the activity's job data. It then sends a
 * PublishPositionCMD with that data and the tag array.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.SetMoneyActivity;
import com.galvalio.android.procotol.recruit.PublishPositionCMD;

public class PublishFreeListener implements View.OnClickListener {
    final SetMoneyActivity activity;

    public PublishFreeListener(SetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SetMoneyActivity.reloadAll(activity);
        // The job data is written before the command is built so the request carries these values.
        activity.jobData.put("total", String.valueOf(0));
        activity.jobData.put("tointroducer",
                String.valueOf(SetMoneyActivity.getSenderMoney(activity)));
        SetMoneyActivity.sendCommand(activity, new PublishPositionCMD(SetMoneyActivity.getCtx(activity),
                activity.jobData, activity.tagArray));
    }
}
