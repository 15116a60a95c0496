/*
 * Publish button handler that checks the form map in a fixed order and stops at the first missing
 * required value, showing a toast for that field only. The keys checked are the ones written by
 * the input, option and salary listeners, so renaming a key there means renaming it here. Once
 * every key and the responsibilities text are present, the two free-text fields are copied into
 * the map and a GetWorkInfoBeforePublishJobCMD is relayed.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.recruit.PublishJobActivity;
import com.galvalio.android.procotol.recruit.GetWorkInfoBeforePublishJobCMD;

public class PublishJobSubmitListener implements View.OnClickListener
{
    final PublishJobActivity activity;

    public PublishJobSubmitListener( final PublishJobActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        // The order of checks decides which toast appears. For example, with both the job name and
        // the city missing, only the job name message is shown.
        if (StringUtil.isEmpty( (String)PublishJobActivity.getOwnerActivity(activity).get( "name" ) )) {
            PublishJobActivity.relayToast(activity, "请填写职位名称");
        } else if(StringUtil.isEmpty( (String)PublishJobActivity.getOwnerActivity(activity).get( "company_name" )) ){
            PublishJobActivity.relayCompanyToast(activity, "请填写公司");
        } else if(StringUtil.isEmpty( (String)PublishJobActivity.getOwnerActivity(activity).get( "city" ) )){
            PublishJobActivity.relayCityToast(activity, "请选择城市");
        } else if(StringUtil.isEmpty( (String)PublishJobActivity.getOwnerActivity(activity).get( "hiring_number" ) )){
            PublishJobActivity.relayHiringNumberToast(activity, "请填写招聘人数");
        } else if(StringUtil.isEmpty( (String)PublishJobActivity.getOwnerActivity(activity).get( "industry" ))){
            PublishJobActivity.relayIndustryToast(activity, "请选择面向行业");
        } else if(StringUtil.isEmpty( (String)PublishJobActivity.getOwnerActivity(activity).get( "category_id" ))){
            PublishJobActivity.relayCategoryToast(activity, "请选择职能");
        } else if(StringUtil.isEmpty( (String)PublishJobActivity.getOwnerActivity(activity).get( "salary_min" ))){
            PublishJobActivity.relaySalaryToast(activity, "请填写薪酬范围");
        } else if(StringUtil.isEmpty( (String)PublishJobActivity.getOwnerActivity(activity).get( "require_experience" ))){
            PublishJobActivity.relayExperienceToast(activity, "请填写工作经验年限");
        } else if(StringUtil.isEmpty( (String)PublishJobActivity.getOwnerActivity(activity).get( "require_degree" ))){
            PublishJobActivity.relayDegreeToast(activity, "请选择学历要求");
        } else {
            // Responsibilities are read from the edit field at submit time, not from the map, and
            // must be non-empty. The company description is copied even when it is empty.
            final String responsibilities = activity.responsibilitiesEdit.getText().toString();
            if (!StringUtil.isEmpty( responsibilities )) {
                PublishJobActivity.getOwnerActivity(activity).put( "responsive", responsibilities );
                PublishJobActivity.getOwnerActivity(activity).put( "company_detail", activity.companyDescEdit.getText().toString() );
                // The request is prepared before the command is relayed.
                PublishJobActivity.prepareGetWorkInfoRequest(activity, PublishJobActivity.getCurrentActivity(activity));
                PublishJobActivity.relayCommand(activity, new GetWorkInfoBeforePublishJobCMD(activity.getApplicationContext()));
            } else{
                PublishJobActivity.relayResponsibilityToast(activity, "请填写岗位职责.");
            }
        }
    }
}
