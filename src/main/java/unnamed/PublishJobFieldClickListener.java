/*
 * Shared click handler for the rows of the job publishing form. Each row is a LinearLayout whose
 * second child is the TextView showing the chosen value. That view is stored on the activity
 * first, so the input, option and salary listeners know which row to update. Choice fields use
 * option lists cached on the activity when present and otherwise request them with a command.
 * Free-text fields open an input dialog preloaded with the row's current text and an input type
 * number.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;
import com.galvalio.android.procotol.recruit.GetCategoryCMD;
import com.galvalio.android.procotol.recruit.GetEducationCMD;
import com.galvalio.android.procotol.recruit.GetIndustryCMD;
import com.galvalio.android.procotol.recruit.GetProvincesCMD;
import com.galvalio.android.procotol.recruit.GetSalaryRangeCMD;

import java.util.ArrayList;

public class PublishJobFieldClickListener implements View.OnClickListener
{
    final PublishJobActivity activity;

    public PublishJobFieldClickListener( final PublishJobActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final View tau )
    {
        // This must run before the switch. The casts assume the clicked view is a LinearLayout
        // with at least two children, and the other listeners write their results into
        // activity.jobNatureView.
        activity.jobNatureView = (TextView)((LinearLayout)tau).getChildAt( 1 );

        switch (tau.getId()) {
            case R.id.job_nature_ct:
                // With categories cached, the two-level picker opens for a result, and request
                // code 101 identifies that result.
                if(activity.categories != null){
                    activity.startActivityForResult( new Intent( PublishJobActivity.getActivityLoop(activity), TwoLevelChoiceActivity.class)
                            .putExtra("datas", (ArrayList)activity.categories ), 101);
                } else {
                    // With no cached list, the request is prepared before a GetCategoryCMD is
                    // relayed; each fetch branch below follows this same order.
                    PublishJobActivity.prepareCategoryRequest(activity, PublishJobActivity.getActivityTop(activity));
                    PublishJobActivity.relayCategoryCommand(activity, new GetCategoryCMD(activity.getApplicationContext()));
                }
                break;

            case R.id.city_ct:
                if (activity.provinces != null) {
                    PublishJobActivity.relayAreaDialog( activity, 1, activity.provinces );
                } else {
                    PublishJobActivity.prepareProvincesRequest(activity, PublishJobActivity.getActivityLink(activity));
                    PublishJobActivity.relayProvincesCommand(activity, new GetProvincesCMD(activity.getApplicationContext()));
                }
                break;

            case R.id.education_ct:
                if(activity.educations != null){
                    // The chosen degree is stored under require_degree, a key the submit check
                    // reads.
                    PublishJobActivity.relayOptionDialog( activity, "学历", "require_degree", activity.educations );
                } else {
                    PublishJobActivity.prepareEducationRequest(activity, PublishJobActivity.getEducationContext(activity));
                    PublishJobActivity.relayEducationCommand(activity, new GetEducationCMD(activity.getApplicationContext()));
                }
                break;

            case R.id.Recruitment_number:
                // Input type 3 makes PublishJobInputListener strip a trailing 人 unit and accept
                // only a head count of 1 to 20, stored under hiring_number.
                PublishJobActivity.relayInputDialog( activity, "招聘人数", "hiring_number", activity.jobNatureView.getText().toString(), 3 );
                break;

            case R.id.industry_ct:
                if(activity.industries != null){
                    // Stored under industry. Because the key contains industry,
                    // PublishJobOptionListener also keeps the display name on forSaveData.
                    PublishJobActivity.relayOptionDialog(activity, "面向行业", "industry", activity.industries);
                } else {
                    PublishJobActivity.prepareIndustryRequest(activity, PublishJobActivity.getIndustryContext(activity));
                    PublishJobActivity.relayIndustryCommand(activity, new GetIndustryCMD(PublishJobActivity.getIndustryCmdContext(activity)));
                }
                break;

            case R.id.work_experience_ct:
                // Input type 2 accepts up to 20 years and shows the value with the 年以上 suffix.
                PublishJobActivity.relayInputDialog( activity, "工作经验年限", "require_experience", activity.jobNatureView.getText().toString(), 2 );
                break;

            case R.id.money_range_ct:
                // Salary ranges come from a getter rather than a field, but follow the same
                // cache-or-fetch rule.
                if(PublishJobActivity.getSalaryRanges(activity) != null){
                    PublishJobActivity.relaySalaryDialog(activity, "选择月薪范围", PublishJobActivity.getSalaryRanges(activity));
                } else {
                    PublishJobActivity.prepareSalaryRequest(activity);
                    PublishJobActivity.relaySalaryCommand(activity, new GetSalaryRangeCMD(PublishJobActivity.getSalaryCmdContext(activity)));
                }
                break;
            case R.id.position_name_ct:
                // Input type 1 falls into PublishJobInputListener's default branch, which stores
                // the text unchecked; the same applies to company_name below.
                PublishJobActivity.relayInputDialog( activity, "职位名称", "name", activity.jobNatureView.getText().toString(), 1 );
                break;
            case R.id.company_ct:
                PublishJobActivity.relayInputDialog( activity, "用人公司", "company_name", activity.jobNatureView.getText().toString(), 1 );
                // Row ids without a case only update jobNatureView.
                break;
        }

    }
}
