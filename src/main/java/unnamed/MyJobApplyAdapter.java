/*
 * List adapter for the user's job applications. bindItem fills a row's text from the item and
 * stores the item on the row view as a tag. onItemClicked reads that tag back to open the position
 * detail screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.MyJobApplyRecordActivity;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.jsonmodel.MyJobApplyListJsonModel.MyJobApplyItem;

public class MyJobApplyAdapter extends AutoItemAdapter<MyJobApplyItem> {
  final MyJobApplyRecordActivity activity;

  public MyJobApplyAdapter(MyJobApplyRecordActivity activity, Context context, int resource) {
    super(context, resource);
    this.activity = activity;
  }

  @Override
  protected void bindItem(int pos, MyJobApplyItem item, @NonNull View view) {
    TextView tvJobName = findCachedView(R.id.tvJobName, view);
    TextView tvMonthMoney = findCachedView(R.id.tvMonthMoney, view);
    TextView tvAllDesc = findCachedView(R.id.tvAllDesc, view);
    TextView tvResumeStatus = findCachedView(R.id.tvResumeStatus, view);
    TextView tvDate = findCachedView(R.id.tvDate, view);
    TextView tvRejectReason = findCachedView(R.id.tvRejectReason, view);
    tvJobName.setText(item.jobName);
    tvMonthMoney.setText("月薪 " + item.salaryName);
    // Two spaces separate paired values, and a newline puts city and company on a second line
    // below experience and degree.
    tvAllDesc.setText(item.requireExperienceName + "  " + item.requireDegree + "\n" + item.cityName
        + "  " + item.companyName);
    tvResumeStatus.setText(item.statusName);
    tvDate.setText(item.statusTime);
    //只有被拒绝时，才可能显示拒绝原因
    if(item.status == 87){
      if(!StringUtils.isEmpty(item.rejectReason)){
        tvRejectReason.setText("拒绝理由：" + item.rejectReason);
        tvRejectReason.setVisibility(View.VISIBLE);
      }else{
        tvRejectReason.setVisibility(View.GONE);
      }
    }else{
      tvRejectReason.setVisibility(View.GONE);
    }

    // The string resource id serves only as a tag key. onItemClicked depends on this tag being set
    // on every bind.
    view.setTag(R.string.view_tag_key, item);
  }

  @Override
  protected void onItemClicked(View view) {
    // Relies on bindItem having tagged this view; with no tag, item is null and reading jobId
    // throws.
    MyJobApplyItem item = (MyJobApplyItem) view.getTag(R.string.view_tag_key);
    Intent intent = new Intent(MyJobApplyRecordActivity.getItemClickContext(activity),
        PositionDetailActivity.class);
    // The job id goes under the "pid" extra, the key the detail screen is opened with elsewhere
    // too.
    intent.putExtra("pid", item.jobId);
    activity.startActivity(intent);
  }
}
