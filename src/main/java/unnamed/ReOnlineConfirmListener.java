/*
 * Button handler for the republish confirmation dialog. It keeps the job id and list position
 * chosen on the row, and on click calls runInit and then hands a republish command to the
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.procotol.recruit.ReOnlineCMD;

/***
 * 内置了一个activity引用
 */
public class ReOnlineConfirmListener implements DialogInterface.OnClickListener {
  /**
   * The job id and position are copied in when the listener is built, because the dialog callback
   * receives only the dialog and the button index.
   */
  final int jobId;
  final int position;
  final MyPublishPositionActivity activity;

  public ReOnlineConfirmListener(MyPublishPositionActivity activity, int jobId, int position) {
    this.activity = activity;
    this.jobId = jobId;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int witch) {
    MyPublishPositionActivity.runInit(activity);
    MyPublishPositionActivity.handOffCmdResult(activity,
        new ReOnlineCMD(MyPublishPositionActivity.getViewContext(activity), jobId, position));
  }
}
