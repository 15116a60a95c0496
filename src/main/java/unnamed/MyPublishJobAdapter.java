/*
 * List adapter for jobs the user has published. bindItem fills counters, name, salary, reward,
 * time and an unread badge, then wires per-row listeners: add-reward when there is no reward, the
 * resume list always, and take-offline or republish depending on status. Each listener gets this
 * adapter plus the item, and the bound position where needed, and reaches the screen through the
 * activity field. The item is also stored as the row's tag so onItemClicked can open the edit
 * screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.activity.recruit.MyPublishPositionActivity;
import com.galvalio.android.jsonmodel.MyPublishJobListJsonModel.MyPublishJobItem;

public class MyPublishJobAdapter extends AutoItemAdapter<MyPublishJobItem> {
  /**
   * Owning screen; the row listeners reach it through this field to launch screens and pass
   * commands.
   */
  final MyPublishPositionActivity activity;

  public MyPublishJobAdapter(MyPublishPositionActivity activity,
      Context context, int resource) {
    super(context, resource);
    this.activity = activity;
  }

  @Override
  protected void bindItem(final int pos,final MyPublishJobItem item, @NonNull View view) {
    TextView tvPositionName = findCachedView(R.id.tvPositionName, view);
    TextView tvMonthMoney = findCachedView(R.id.tvMonthMoney, view);
    TextView tvReward = findCachedView(R.id.tvReward, view);
    TextView tvAddReward = findCachedView(R.id.tvAddReward, view);
    TextView tvPositionStatus = findCachedView(R.id.tvPositionStatus, view);
    Button btnRecResume = findCachedView(R.id.btRecResume, view);
    TextView btnTVRecResume = findCachedView(R.id.btRecResume_count, view);
    Button btnDownline = findCachedView(R.id.btDownLine, view);
    Button btnRepublish = findCachedView(R.id.btRepublish, view);

    TextView readCount = findCachedView(R.id.readCount, view);
    TextView sendCount = findCachedView(R.id.sendCount, view);
    TextView receiveCount = findCachedView(R.id.receiveCount, view);


    readCount.setText("阅读 "+item.viewCount);
    sendCount.setText("转发 "+item.recommendCount);
    receiveCount.setText("收到简历 "+item.applyCount+"份");

    tvPositionName.setText(item.name);
    tvMonthMoney.setText("月薪 " + item.salaryName);

    if (item.status == 2
        && (item.rewardDeposit > 0)) {
    }
    // A reward of 0 or less shows 悬赏：无 and reveals the add-reward link. A positive reward hides
    // the link with INVISIBLE, which keeps its space in the layout.
    if (item.reward > 0) {
      tvReward.setText("悬赏：" + item.reward + "元");
      tvAddReward.setVisibility(View.INVISIBLE);
    } else {
      tvReward.setText("悬赏：无");
      tvAddReward.setVisibility(View.VISIBLE);
      tvAddReward.setOnClickListener(new SetMoneyClickListener(this, pos, item));
    }

    // A positive drawback adds a refunded marker after the display time.
    if (item.drawback > 0) {
      tvPositionStatus.setText(item.timeForDisp + "  " + "已退款");
    } else {
      tvPositionStatus.setText(item.timeForDisp);
    }

    // The badge shows the raw count as text, for example 3 becomes "3"; a count of zero or less
    // removes the badge with GONE.
    if (item.redLabelValue > 0) { // 有未读简历
      btnTVRecResume.setVisibility(View.VISIBLE);
      btnTVRecResume.setText(item.redLabelValue + "");
    } else {
      btnTVRecResume.setVisibility(View.GONE);
    }

    btnRecResume.setOnClickListener(new RecResumeClickListener(this, item));
    // Status 1 shows only the take-offline button and status 2 only the republish button. Any
    // other status logs an error and leaves both buttons as the reused view last had them.
    if (item.status == 1) { // 进行中
      btnDownline.setVisibility(View.VISIBLE);
      btnDownline.setOnClickListener(new JobDownlineClickListener(this, item, pos));
      btnRepublish.setVisibility(View.GONE);

    } else if (item.status == 2) { // 已下线
      btnDownline.setVisibility(View.GONE);
      btnRepublish.setVisibility(View.VISIBLE);
      btnRepublish.setOnClickListener(new ReOnlineClickListener(this, item, pos));
    } else {
      Logger.error(MyPublishPositionActivity.getLogSource(activity), "unexpect job status !!!");
    }

    // onItemClicked reads this tag back to know which job the row shows.
    view.setTag(R.string.view_tag_key, item);
  }

  @Override
  protected void onItemClicked(View view) {
    MyPublishJobItem item = (MyPublishJobItem) view.getTag(R.string.view_tag_key);
    // A row with no tag is ignored instead of opening the edit screen.
    if (item != null) {
      Intent intent = new Intent(MyPublishPositionActivity.getItemClickContext(activity),
          ModifyPositionActivity.class);
      // The edit screen gets the id under "jobId", not the "pid" key used for the detail screen.
      intent.putExtra("jobId", item.jobId);
      activity.startActivity(intent);
    }
  }

}
