/*
 * Click handler for a taken-offline job's republish button. It either asks for confirmation or
 * republishes at once.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.jsonmodel.MyPublishJobListJsonModel.MyPublishJobItem;
import com.galvalio.android.procotol.recruit.ReOnlineCMD;

class ReOnlineClickListener implements View.OnClickListener {
  final MyPublishJobAdapter adapter;
  final MyPublishJobItem item;
  final int position;

  ReOnlineClickListener(MyPublishJobAdapter adapter, MyPublishJobItem item, int position) {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // A job with both a positive deposit and a positive reward goes through the activity's
    // confirmation dialog first. For example, deposit 50 with reward 0 skips the dialog.
    if (item.rewardDeposit > 0 && item.reward > 0) {
      // 悬赏有奖职位续期的提示
      MyPublishPositionActivity.showReOnlineDialogOf(adapter.activity, item.jobId, position);
    } else {
      // Direct path: calls runRefresh, then hands over the same republish command, with job id and
      // bound position, that ReOnlineConfirmListener sends after confirmation.
      MyPublishPositionActivity.runRefresh(adapter.activity);
      MyPublishPositionActivity.deliverCmdResult(adapter.activity, new ReOnlineCMD(
          MyPublishPositionActivity.getContextOf(adapter.activity), item.jobId, position));
    }
  }
}
