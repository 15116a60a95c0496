/*
 * Click handler for a published job's resume button that opens the resume screen for that job.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.jsonmodel.MyPublishJobListJsonModel.MyPublishJobItem;

class RecResumeClickListener implements View.OnClickListener {
  final MyPublishJobAdapter adapter;
  final MyPublishJobItem item;

  RecResumeClickListener(MyPublishJobAdapter adapter, MyPublishJobItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The job id and display name travel as extras under the keys "jobId" and "jobName", the same
    // keys SetMoneyClickListener uses.
    adapter.activity.startActivity(new Intent(
        MyPublishPositionActivity.getRecResumeContext(adapter.activity), RecResumeActivity.class)
        .putExtra("jobId",
            item.jobId).putExtra("jobName", item.name));
  }
}
