/*
 * Handles taps on the rows of the work-experience form. Each row is a LinearLayout whose second
 * child is the value TextView. That view becomes activity.valueText, so the date picker, input
 * dialog or choice screen opened next writes into the tapped row. The row's id picks both the
 * action and the params key.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.AddWorkExperienceActivity;
import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;
import com.galvalio.android.procotol.recruit.GetCategoryCMD;

public class WorkExpItemClickListener implements View.OnClickListener {
    final AddWorkExperienceActivity activity;

    public WorkExpItemClickListener(AddWorkExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LinearLayout viewGroup = (LinearLayout) v;
        // Assigned before the switch, so an id with no matching case still changes valueText.
        activity.valueText = (TextView) viewGroup.getChildAt(1);

        switch (v.getId()) {
            // Date rows open a picker with a title and a params key, 'stime' here and 'etime'
            // below.
            case R.id.startDateCt:
                AddWorkExperienceActivity.openDatePicker(activity, "入职时间", "stime");
                break;
            case R.id.endDateCt:
                AddWorkExperienceActivity.openDatePicker(activity, "离职时间", "etime");
                break;
            case R.id.companyCt:
                AddWorkExperienceActivity.openInputDialog(activity, "公司名字", "company_name", 1);
                break;
            case R.id.departmentCt:
                AddWorkExperienceActivity.openInputDialog(activity, "部门", "department", 1);
                break;
            case R.id.jobNatureCt:
                // categories stays null until it is loaded; once present it is sent as the 'datas'
                // extra, and the choice comes back under request code 101.
                if (activity.categories != null) {
                    activity.startActivityForResult(new Intent(AddWorkExperienceActivity.getHostActivity(activity), TwoLevelChoiceActivity.class).putExtra("datas", activity.categories), 101);
                } else {
                    // categories not loaded yet: fetch them first
                    AddWorkExperienceActivity.showPopLoading(activity, AddWorkExperienceActivity.getCurrentActivity(activity));
                    AddWorkExperienceActivity.sendRequest(activity, new GetCategoryCMD(activity.getApplicationContext()));
                }
                break;
            case R.id.positionCt:
                AddWorkExperienceActivity.openInputDialog(activity, "职位", "title", 1);
                break;
        }
    }
}
