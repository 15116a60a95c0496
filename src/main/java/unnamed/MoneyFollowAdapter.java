/*
 * List adapter for reward-follow entries. Each row shows the job name and reward, the applicant
 * and hire counts, and a nested list of applicant rows built during binding. Row views are reused
 * by the base adapter, so bindItem first removes applicant rows left from an earlier item and then
 * adds the new ones. A click on the title opens the job's detail screen through
 * MoneyFollowItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.MoneyFollowActivity;
import com.galvalio.android.jsonmodel.GetMoneyFollowListJsonModel.ApplyInfo;
import com.galvalio.android.jsonmodel.GetMoneyFollowListJsonModel.MoneyFollowItem;

public class MoneyFollowAdapter extends AutoItemAdapter<MoneyFollowItem> {
  final  MoneyFollowActivity activity;
  /**
   * Value passed as both the width and the height when each applicant avatar is loaded.
   */
  final int avatarSize;
  final LayoutInflater inflater2;

  public MoneyFollowAdapter(MoneyFollowActivity activity,
      Context context, int resource, LayoutInflater inflater ,int avatarSize) {
    super(context, resource);
    this.activity = activity;
    this.inflater2 = inflater;
    this.avatarSize = avatarSize;
  }

  @Override
  protected void bindItem(int pos, final MoneyFollowItem item, @NonNull View view) {
    TextView tvTitle = findCachedView(R.id.tvTitle, view);
    tvTitle.setOnClickListener(new MoneyFollowItemClickListener(this, item));
    TextView tvApplyInfo =findCachedView(R.id.tvApplyInfo, view);
    LinearLayout applyInfoListCt =findCachedView(R.id.applyInfoListCt, view);

    tvTitle.setText("推荐职位："+item.jobName+"\n"+"悬赏金额："+item.reward+"元");
    // Only statuses 1 and 2 set a trailing icon. Any other status leaves whatever icon the reused
    // view showed for its previous item.
    if (item.jobStatus == 1){
      tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_go_small, 0);
    }else if (item.jobStatus == 2){
      tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.job_status_img, 0);
    }

    tvApplyInfo.setText("推荐后已经有" + item.applyJobCount + "人投递了简历，" + item.joinCount + "人已入职");


    // A null or empty applies list hides the whole applicant container.
    if(item.applies!=null&&item.applies.size()>0){
      applyInfoListCt.setVisibility(View.VISIBLE);
      int count = applyInfoListCt.getChildCount();
      // The first child stays and every later child is removed; for example, 4 children leads to
      // removeViews(1, 3), leaving 1 child.
      if(count > 1){
        applyInfoListCt.removeViews(1, count-1);
      }

      for(final ApplyInfo ai: item.applies){
        // Applicants with no user are skipped, so the container can show fewer rows than applies
        // holds.
        if(ai.user==null){
          continue;
        }
        // Inflated with attachToRoot false so the layout params come from the container, then
        // added explicitly on the next line.
        View itemView = inflater2.inflate(R.layout.apply_info_item, applyInfoListCt, false);
        applyInfoListCt.addView(itemView);

        ImageView ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
        TextView tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
        TextView tvResumeStatus = (TextView) itemView.findViewById(R.id.tvResumeStatus);
        TextView tvReward= (TextView) itemView.findViewById(R.id.tvReward);

        // Each avatar loads through the shared ImageLoader instance as an avatarSize by avatarSize
        // image.
        ImageLoader.getInstance(MoneyFollowActivity.getAppContext(activity)).
        displayImage(ai.user.img,ivAvatar,false,avatarSize,avatarSize);
        tvUserName.setText(ai.user.name);
        tvResumeStatus.setText(ai.statusName);
        tvReward.setText(ai.rewardInfo);
      }
    }else{
      applyInfoListCt.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onItemClicked(View item) {
    // no implement
  }


}
