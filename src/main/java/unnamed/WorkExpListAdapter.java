/*
 * Shows saved work experiences as list rows and opens the editor for the tapped one. bindView
 * writes the company name and a 'start - end' range and tags the row with its WorkExperience.
 * onItemClick reads that tag back and passes the item on as the 'data' extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.AddWorkExperienceActivity;
import com.galvalio.android.activity.recruit.AddWorkExperienceMainActivity;
import com.galvalio.android.component.common.AutoAdapter;
import com.galvalio.android.jsonmodel.WorkExperienceListJsonModel.WorkExperience;

public class WorkExpListAdapter extends AutoAdapter<WorkExperience> {

    final AddWorkExperienceMainActivity activity;

    public WorkExpListAdapter(AddWorkExperienceMainActivity activity, Context context, int itemId) {
        super(context, itemId);
        this.activity = activity;
    }

    @Override
    protected void bindView(int position, WorkExperience item, @NonNull View view) {
        TextView companyNameTv = (TextView) getAutoView(R.id.tv_company_name, view);
        TextView workDateTv = (TextView) getAutoView(R.id.tv_work_date, view);
        companyNameTv.setText(item.companyName);
        workDateTv.setText(item.stime + " - " + item.etime);

        // onItemClick receives no position, so this tag is its only route to the item.
        view.setTag(R.string.view_tag_key, item);
    }

    @Override
    protected void onItemClick(View view) {
        WorkExperience workExperience = (WorkExperience) view.getTag(R.string.view_tag_key);
        Intent intent = new Intent(activity.getActivity(), AddWorkExperienceActivity.class);
        intent.putExtra("data", workExperience);
        // Uses the same request code 102 as AddWorkExpClickListener, so only the 'data' extra
        // differs between the add launch and the edit launch.
        activity.startActivityForResult(intent, 102);
    }
}
