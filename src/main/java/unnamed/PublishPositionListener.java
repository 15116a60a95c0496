/*
 * Click handler that publishes the job with its reward. After reloadData it writes the position
 * money as total and the sender money as tointroducer into the job data. It then dispatches a
 * PublishPositionCMD with that data and the tag array.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.SetMoneyActivity;
import com.galvalio.android.procotol.recruit.PublishPositionCMD;

public class PublishPositionListener implements View.OnClickListener {
    final SetMoneyActivity activity;

    public PublishPositionListener(SetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SetMoneyActivity.reloadData(activity);
        // The int cast truncates toward zero, so 99.9 is sent as a total of 99, while tointroducer
        // keeps the sender money's full double text.
        activity.jobData.put("total",
                String.valueOf((int) SetMoneyActivity.getPositionMoney(activity)));
        activity.jobData.put("tointroducer",
                String.valueOf(SetMoneyActivity.getSenderMoney(activity)));
        SetMoneyActivity.dispatchCommand(activity, new PublishPositionCMD(
                SetMoneyActivity.getContextOf(activity), activity.jobData, activity.tagArray));
    }
}
