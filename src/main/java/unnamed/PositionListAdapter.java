/*
 * Adapter for the search result list that binds each PositionInfo to a row of cached views and
 * opens the position's detail screen when a row is clicked. bindView fills the name, salary, an
 * optional reward label, two description lines, and the welfare tags, then stores the item on the
 * row as a tag. onItemClicked reads that tag back to get the job id, so the tag must be set for a
 * click to do anything.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.activity.recruit.SearchResultListActivity;
import com.galvalio.android.jsonmodel.PositionInfoListJsonModel.PositionInfo;

import org.apmem.tools.layouts.FlowLayout;

public class PositionListAdapter extends AutoItemAdapter<PositionInfo> {
    final SearchResultListActivity activity;

    public PositionListAdapter(SearchResultListActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void bindView(int position, PositionInfo data, @NonNull View view) {
        TextView positionName = (TextView) findCachedView(R.id.tv_position_name, view);
        TextView positionMoney = (TextView) findCachedView(R.id.tv_position_money, view);
        TextView awardMoney = (TextView) findCachedView(R.id.tv_award_money, view);
        TextView desc1 = (TextView) findCachedView(R.id.tv_desc1, view);
        TextView desc2 = (TextView) findCachedView(R.id.tv_desc2, view);
        FlowLayout flowTag = (FlowLayout) findCachedView(R.id.fuli_tag_ct, view);

        positionName.setText(data.name);
        positionMoney.setText(data.salaryName);
        // The reward label is shown only for a positive reward: a reward of 50 shows the label
        // with 50, and a reward of 0 hides it. Rows are reused, so the GONE branch must hide a
        // label that an earlier item made visible.
        if (data.reward > 0) {
            awardMoney.setVisibility(View.VISIBLE);
            awardMoney.setText("悬赏 ￥" + data.reward);
        } else {
            awardMoney.setVisibility(View.GONE);
        }

        // Each description line joins two fields with a full-width space.
        desc1.setText(data.requireExperienceName + "　" + data.requireDegreeName);
        desc2.setText(data.cityName + "　" + data.companyName);

        String tagWelfare = data.tagWelfare;
        // Welfare tags are one space-separated string; a null or empty value clears the tag layout.
        if (!StringUtil.isEmpty(tagWelfare)) {
            // Splitting on a single space turns three space-separated words into three tags;
            // consecutive spaces would produce empty entries.
            RecruitFragment.populateTags(SearchResultListActivity.getHostActivity(activity), flowTag,
                    tagWelfare.split(" "));
        } else {
            flowTag.removeAllViews();
        }

        // The tag is stored under a string resource key so it can sit beside other tags on the
        // view; onItemClicked reads it with the same key.
        view.setTag(R.string.view_tag_key, data);
    }

    @Override
    protected void onItemClicked(View view) {
        PositionInfo tag = (PositionInfo) view.getTag(R.string.view_tag_key);
        // A row that has never been bound has no tag, and clicking it is ignored.
        if (tag != null) {
            Intent intent = new Intent(SearchResultListActivity.getContext(activity),
                    PositionDetailActivity.class);
            // The detail screen receives the job id under the key pid.
            intent.putExtra("pid", tag.jobId);
            activity.startActivity(intent);
        }
    }
}
