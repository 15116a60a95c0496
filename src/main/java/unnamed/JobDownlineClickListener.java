/*
 * Click handler for a published job's take-offline button. It calls the activity's runDataLoad
 * helper, then passes the activity a downline command built from the job id and the list position.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.jsonmodel.MyPublishJobListJsonModel.MyPublishJobItem;
import com.galvalio.android.procotol.recruit.JobDownlineCMD;

class JobDownlineClickListener implements View.OnClickListener {
  final MyPublishJobAdapter adapter;
  final MyPublishJobItem item;
  /**
   * Adapter position captured when the row was bound. It stays fixed for this listener even if the
   * list changes later.
   */
  final int position;

  JobDownlineClickListener(MyPublishJobAdapter adapter, MyPublishJobItem item, int position) {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    MyPublishPositionActivity.runDataLoad(adapter.activity);
    MyPublishPositionActivity.handleCmdResult(adapter.activity, new JobDownlineCMD(
        MyPublishPositionActivity.getAppContext(adapter.activity), item.jobId, position));
  }
}
