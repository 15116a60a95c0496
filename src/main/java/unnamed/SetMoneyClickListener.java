/*
 * Click handler for the add-reward link on a published job with no reward. It records the row and
 * opens the set-reward screen for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.activity.recruit.SetMoneyActivity;
import com.galvalio.android.jsonmodel.MyPublishJobListJsonModel.MyPublishJobItem;

class SetMoneyClickListener implements View.OnClickListener {
  final MyPublishJobAdapter adapter;
  final int position;
  final MyPublishJobItem item;

  SetMoneyClickListener(MyPublishJobAdapter adapter, int position, MyPublishJobItem item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The row position is stored on the activity before launching, because onActivityResult
    // receives only request code 101, a result code and an intent, not the row that was clicked.
    adapter.activity.position = position;
    adapter.activity.startActivityForResult(
        new Intent(MyPublishPositionActivity.getSetMoneyContext(adapter.activity),
            SetMoneyActivity.class)
            .putExtra("jobId",
                item.jobId)
            .putExtra("jobName", item.name),
        101);
  }
}
