/*
 * Binds one received resume per list row and opens its detail screen when a row is tapped.
 * bindView fetches the row's child views, fills avatar, name and date, then branches on
 * item.status: status 90 disables both action buttons and shows the recommender and applicant
 * block with reward text, while any other status wires the confirm and not-suitable buttons to
 * fresh listeners and shows a job and current-work summary, greying the buttons for status 87.
 * Each bound item is stored as a tag on its row view, and onItemClicked reads that tag back to
 * mark the item read and start UserResumeDetailActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.RecResumeActivity;
import com.galvalio.android.activity.recruit.UserResumeDetailActivity;
import com.galvalio.android.jsonmodel.RecResumeListJsonModel;

public class ResumeListAdapter extends AutoItemAdapter<RecResumeListJsonModel.RecResumeItem> {
    final RecResumeActivity activity;
    /**
     * Width and height passed to ImageLoader for every avatar drawn in a row.
     */
    final int imageSize;

    public ResumeListAdapter(RecResumeActivity activity, Context context, int cellLayoutId,	int size) {
        super(context, cellLayoutId);
        this.activity = activity;
        this.imageSize = size;
    }

    @Override
    protected void bindView(int position,
                            RecResumeListJsonModel.RecResumeItem item, @NonNull View view) {
        // Every child is fetched from the given row view and used without a null check, so the
        // cell layout must contain all of these ids.
        ImageView icon = (ImageView) findCachedView(R.id.ivAvatar, view);
        TextView name = (TextView) findCachedView(R.id.tvUserName, view);
        TextView reward = (TextView) findCachedView(R.id.jobReward, view);
        ImageView iconRecommended = (ImageView) findCachedView(R.id.ivAvatar1, view);
        ImageView iconRecommend = (ImageView) findCachedView(R.id.ivAvatar2, view);
        TextView name1 = (TextView) findCachedView(R.id.tvUserName1, view);
        TextView name2 = (TextView) findCachedView(R.id.tvUserName2, view);
        TextView getRewardDesc1 = (TextView) findCachedView(R.id.tvGetRewardDesc1, view);
        TextView getRewardDesc2 = (TextView) findCachedView(R.id.tvGetRewardDesc2, view);
        ImageView unread_img = (ImageView) findCachedView(R.id.unread_img, view);
        TextView job_position = (TextView) findCachedView(R.id.job_position, view);
        TextView UserRewardType1 = (TextView) findCachedView(R.id.tvUserRewardType1, view);
        final View ct1 = findCachedView(R.id.llCt1, view);
        final View ct2 = findCachedView(R.id.llCt2, view);

        TextView dateAndStatus = (TextView) findCachedView(R.id.tvDateAndStatus, view);
        final Button comfireIn = (Button) findCachedView(R.id.btComfireIn, view);
        final Button notSuitable = (Button) findCachedView(R.id.btNotSuitable, view);

        // The title ends up taken from whichever item was bound last.
        activity.setTitleText("【" + item.jobName + "】收到的简历");

        // item.user must be non-null here, as its img and name are read before any check.
        ImageLoader.getInstance(RecResumeActivity.getContext(activity)).displayImage(item.user.img, icon, false, imageSize, imageSize);
        name.setText(item.user.name);
        dateAndStatus.setText(item.statusTime);

        // Status 10 shows the unread marker; every other status hides it with INVISIBLE, which
        // keeps its space in the row.
        if (item.status == 10) {
            unread_img.setVisibility(View.VISIBLE);
        } else {
            unread_img.setVisibility(View.INVISIBLE);
        }

        // No listener is set in this branch; both buttons are disabled, so a recycled row that
        // kept an earlier listener still cannot fire it.
        if(item.status==90){
            comfireIn.setEnabled(false);
            notSuitable.setEnabled(false);
            job_position.setVisibility(View.VISIBLE);
            job_position.setText("应聘职位："+item.jobName);
            comfireIn.setBackgroundColor(Color.parseColor("#BDBDBD"));
            comfireIn.setTextColor(0xff666666);
            notSuitable.setBackgroundColor(Color.parseColor("#BDBDBD"));
            notSuitable.setTextColor(0xff666666);
            // In this branch the reward view shows the amount; in the other branch the same view
            // holds the multi-line job summary.
            reward.setText("悬赏金额"+item.reward+"元");
            ImageLoader.getInstance(RecResumeActivity.getRecommendContext(activity)).displayImage(item.recommendUser.img, iconRecommended, false, imageSize, imageSize);
            ImageLoader.getInstance(RecResumeActivity.getUserContext(activity)).displayImage(item.user.img, iconRecommend, false, imageSize, imageSize);
            name1.setText(item.recommendUser.name);
            name2.setText(item.user.name);
            getRewardDesc2.setText("获得悬赏" + StringUtils.formatReward(item.reward, item.rewardIntroducer) + "元");
            // A reward of zero or less hides the amount with GONE but only makes both reward lines
            // INVISIBLE, so the row keeps their height.
            if(item.reward>0){
                reward.setVisibility(View.VISIBLE);
                getRewardDesc1.setVisibility(View.VISIBLE);
                getRewardDesc2.setVisibility(View.VISIBLE);

            }else{
                reward.setVisibility(View.GONE);
                getRewardDesc1.setVisibility(View.INVISIBLE);
                getRewardDesc2.setVisibility(View.INVISIBLE);
            }
            // The id comparison needs both users; when either is null only an error is logged and
            // ct1 and ct2 keep the visibility from the row's last bind.
            if((item.user!=null)&&(item.recommendUser!=null)){
            // Same user id on both sides shows only ct1 with the formatted reward; different ids
            // show both blocks, and ct1 then prints rewardIntroducer unformatted.
            if(item.user.id==item.recommendUser.id){
                UserRewardType1.setText("自荐人");
                ct1.setVisibility(View.VISIBLE);
                ct2.setVisibility(View.GONE);
                getRewardDesc1.setText("获得悬赏" + StringUtils.formatReward(item.reward, item.rewardIntroducer) + "元");
            }else{
                UserRewardType1.setText("推荐人");
                ct1.setVisibility(View.VISIBLE);
                ct2.setVisibility(View.VISIBLE);
                getRewardDesc1.setText("获得悬赏" + item.rewardIntroducer + "元");
            }
            }else{
                Logger.error(RecResumeActivity.getLogTag(activity), "user or recommendUser is null");
            }

        }else {
            // New listeners are made on every bind so a recycled row's buttons act on this item
            // and position rather than an earlier one.
            comfireIn.setOnClickListener(new ResumeItemClickListener(this, item, position));
            notSuitable.setOnClickListener(new ResumeNotSuitableClickListener(this, item, position));
            reward.setVisibility(View.VISIBLE);
            job_position.setVisibility(View.GONE);
            ct1.setVisibility(View.GONE);
            ct2.setVisibility(View.GONE);
            reward.setText("应聘职位：" + activity.nullToEmpty(item.jobName) + "\n目前公司：" + activity.nullToEmpty(item.currentWorkCompany) + "\n目前职位：" + activity.nullToEmpty(item.currentWorkTitle));


         // Status 87 disables and greys both buttons; any other status re-enables them and
         // restores the blue selector and white text, which undoes a grey state left on a recycled
         // row by a prior bind.
         if (item.status == 87) {
            notSuitable.setEnabled(false);
            notSuitable.setBackgroundColor(0xffBDBDBD);
            notSuitable.setTextColor(0xff666666);
            comfireIn.setEnabled(false);
            comfireIn.setBackgroundColor(0xffBDBDBD);
            comfireIn.setTextColor(0xff666666);
        } else {
            comfireIn.setEnabled(true);
            comfireIn.setBackgroundResource(R.drawable.common_button_blue_selector);
            comfireIn.setTextColor(0xffffffff);
            notSuitable.setEnabled(true);
            notSuitable.setBackgroundResource(R.drawable.common_button_blue_selector);
            notSuitable.setTextColor(0xffffffff);
        }
        }
        // Set in every branch, so a bound row always carries its item for onItemClicked.
        view.setTag(R.string.view_tag_key, item);
    }

    @Override
    protected void onItemClicked(View v) {
        // item被选中
        final RecResumeListJsonModel.RecResumeItem item = (RecResumeListJsonModel.RecResumeItem) v.getTag(R.string.view_tag_key);

        // A view that was never bound has no tag, and the tap is then ignored.
        if (item != null) {
            RecResumeActivity.markRead(activity, item);
            Bundle bundle = new Bundle();

            // Apart from applyId, the data sent on comes from the activity's selected item, read
            // after markRead has run.
            bundle.putSerializable("itemData", RecResumeActivity.getSelectedItem(activity));

            // The selected item's user and recommendUser must be non-null, since their names are
            // read without a check.
            activity.startActivity(new Intent(RecResumeActivity.getIntentContext(activity), UserResumeDetailActivity.class)
                    .putExtra("applyId", item.applyId)
                    .putExtra("name", RecResumeActivity.getSelectedItem(activity).user.name)
                    .putExtra("jobName", RecResumeActivity.getSelectedItem(activity).jobName)
                    .putExtra("recommendUser", RecResumeActivity.getSelectedItem(activity).recommendUser.name)
                    .putExtra("rewardIntroducer", RecResumeActivity.getSelectedItem(activity).rewardIntroducer)
                    .putExtra("reward", RecResumeActivity.getSelectedItem(activity).reward));
        }
    }
}
