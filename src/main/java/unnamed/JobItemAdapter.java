/*
 * Binds each job position from the search results into a list row and opens the position detail
 * screen when a row is tapped. bindItemView fills the row's cached text views from a PositionInfo,
 * clears the welfare tag layout, and stores the PositionInfo on the row view under
 * R.string.view_tag_key. onItemClicked reads that tag back and passes the job id to
 * PositionDetailActivity as the extra "pid", so a row can only be opened after it has been bound.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.PositionDetailActivity;
import com.galvalio.android.jsonmodel.PositionInfoListJsonModel;

import org.apmem.tools.layouts.FlowLayout;

class JobItemAdapter extends AutoItemAdapter<PositionInfoListJsonModel.PositionInfo> {
    final RecruitFragment outer;

    JobItemAdapter(RecruitFragment fragment, Context context, int resource) {
        super(context, resource);
        outer = fragment;
    }

    @Override
    protected void bindItemView(int position, PositionInfoListJsonModel.PositionInfo info,
                                @NonNull View myContentView) {

        TextView nameText = (TextView) findCachedView(R.id.tv_position_name, myContentView);
        TextView moneyText = (TextView) findCachedView(R.id.tv_position_money, myContentView);
        TextView rewordText = (TextView) findCachedView(R.id.tv_award_money, myContentView);
        TextView shChuangText = (TextView) findCachedView(R.id.tv_desc1, myContentView);
        TextView shAddressText = (TextView) findCachedView(R.id.tv_desc2, myContentView);

        FlowLayout tagLayout = (FlowLayout) findCachedView(R.id.fuli_tag_ct, myContentView);



        nameText.setText(info.name);

        moneyText.setText("月薪 " + info.salaryName);

        // The reward line appears only for a positive reward, for example 500 shows as "￥500".
        // Zero or a negative value uses GONE, so the row collapses instead of leaving a blank gap.
        if(info.reward>0){
            rewordText.setVisibility(View.VISIBLE);
            rewordText.setText("￥"+info.reward);
        }else{
            rewordText.setVisibility(View.GONE);
        }



        shChuangText.setText(info.requireExperienceName + "　" + info.requireDegreeName);
        shAddressText.setText(info.cityName + "　" + info.companyName);



        String tagWelfare  = info.tagWelfare;


        // Rows are recycled, so any tag views left from an earlier item are removed before this
        // item is shown.
        tagLayout.removeAllViews();

        // onItemClicked depends on this tag to find the item behind a tapped row.
        myContentView.setTag(R.string.view_tag_key, info);
    }

    @Override
    protected void onItemClicked(View myContentView) {
        PositionInfoListJsonModel.PositionInfo info = (PositionInfoListJsonModel.PositionInfo) myContentView.getTag(R.string.view_tag_key);
        // The tag is null for a row that was never bound, and then the tap does nothing.
        if(info!=null){
            outer.startActivity(new Intent(outer.getActivity(), PositionDetailActivity.class).putExtra("pid", info.jobId));
        }
    }
}
