/*
 * Click handler for a reward-follow row title that opens the position detail screen for that row's
 * job.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.MoneyFollowActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.jsonmodel.GetMoneyFollowListJsonModel.MoneyFollowItem;

class MoneyFollowItemClickListener implements View.OnClickListener {
  final MoneyFollowAdapter adapter;
  final MoneyFollowItem item;

  MoneyFollowItemClickListener(MoneyFollowAdapter adapter, MoneyFollowItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(MoneyFollowActivity.getItemClickContext(adapter.activity),
        PositionDetailActivity.class);
    // The job id goes under the extra key "pid", the same key MyJobApplyAdapter uses when it opens
    // the detail screen.
    intent.putExtra("pid", item.jobId);
    adapter.activity.startActivity(intent);
  }
}
