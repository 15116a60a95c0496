/*
 * Routes taps on the resume form's rows by view id. Work experience and education open their own
 * activities. Text rows call openTextInput with a field key and an int of 1, 2 or 3, gender opens
 * a two-option single choice, and the two date rows open a date picker seeded with the row's
 * current text. The city, industry, job-category and salary rows use data already cached on
 * CreateResumeActivity when it is non-null, and otherwise dispatch the matching Get…CMD to load
 * it. Before any branch runs, the tapped row's value view is stored in activity.editingView.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.AddEduMainActivity;
import com.galvalio.android.activity.recruit.AddWorkExperienceMainActivity;
import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;
import com.galvalio.android.jsonmodel.CommKeyValue;
import com.galvalio.android.procotol.recruit.GetCategoryCMD;
import com.galvalio.android.procotol.recruit.GetIndustryCMD;
import com.galvalio.android.procotol.recruit.GetProvincesCMD;
import com.galvalio.android.procotol.recruit.GetSalaryRangeCMD;

import java.util.ArrayList;
import java.util.List;

public class ResumeFieldClickListener
  implements View.OnClickListener
{
  final CreateResumeActivity activity;

  public ResumeFieldClickListener(CreateResumeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // the second child of each row shows the field's value
    this.activity.editingView = ((TextView)((LinearLayout)view).getChildAt(1));
    switch (view.getId())
    {
    case R.id.work_experience_ct:
      this.activity.startActivity(new Intent(CreateResumeActivity.getRunningActivity(this.activity), AddWorkExperienceMainActivity.class));
      break;
    case R.id.education_ct:
      this.activity.startActivity(new Intent(CreateResumeActivity.getVisibleActivity(this.activity), AddEduMainActivity.class));
      break;
    case R.id.company_ct:
      // The string after the title is the resume field key. The int is passed through unchanged: 1
      // here, 2 for mobile and work years, 3 for email.
      CreateResumeActivity.openTextInput(this.activity, "公司", "current_work_company", 1);
      break;
    case R.id.real_name_ct:
      CreateResumeActivity.openTextInput(this.activity, "真实姓名", "name", 1);
      break;
    case R.id.sex_ct:
    {
      List genders = new ArrayList<>();
      genders.add(new CommKeyValue("男", "1"));
      genders.add(new CommKeyValue("女", "-1"));
      CreateResumeActivity.openSingleChoice(this.activity, "性别", "gender", genders);
      break;
    }
    case R.id.birthday_ct:
      // The picker is seeded with the birthday row's current text, trimmed, so an empty row passes
      // an empty string.
      CreateResumeActivity.openDatePicker(this.activity, "出生日期", "birthday", CreateResumeActivity.getBirthdayView(this.activity).getText().toString().trim());
      break;
    case R.id.phone_num_ct:
      CreateResumeActivity.openTextInput(this.activity, "手机", "mobile", 2);
      break;
    case R.id.email_ct:
      CreateResumeActivity.openTextInput(this.activity, "邮箱", "email", 3);
      break;
    case R.id.work_year_ct:
      CreateResumeActivity.openTextInput(this.activity, "工作经验", "experience", 2);
      break;
    case R.id.position_ct:
      CreateResumeActivity.openTextInput(this.activity, "职位", "current_work_position", 1);
      break;
    case R.id.now_work_year_ct:
      CreateResumeActivity.openDatePicker(this.activity, "当前工作入职时间", "current_work_stime", CreateResumeActivity.getNowWorkTimeView(this.activity).getText().toString().trim());
      break;
    case R.id.like_city_ct:
      // Cached provinces open the level-1 region dialog at once. With no cache, a GetProvincesCMD
      // is dispatched instead, and no dialog is opened from here.
      if (this.activity.provinces != null)
      {
        CreateResumeActivity.openProvinceCityDialog(this.activity, 1, this.activity.provinces);
        break;
      }
      CreateResumeActivity.attachContext(this.activity, CreateResumeActivity.getHostActivity(this.activity));
      CreateResumeActivity.dispatchCmdReply(this.activity, new GetProvincesCMD(this.activity.getApplicationContext()));
      break;
    case R.id.like_industry_ct:
      // A non-null keyValues list opens the multi-choice dialog, even when it is empty. Only null
      // triggers a GetIndustryCMD fetch.
      if (this.activity.keyValues != null)
      {
        CreateResumeActivity.openMultiChoice(this.activity, "期望行业", "expect_industry", this.activity.keyValues);
        break;
      }
      CreateResumeActivity.bindIndustryContext(this.activity, CreateResumeActivity.getCurrentActivity(this.activity));
      CreateResumeActivity.dispatchCmdResponse(this.activity, new GetIndustryCMD(CreateResumeActivity.getThisActivity(this.activity)));
      break;
    case R.id.like_jobnature_ct:
      // Cached categories are sent to TwoLevelChoiceActivity with choiceMode 1 and the current
      // chosenCategories, started for result with request code 101. The cast requires categories
      // to be an ArrayList at runtime.
      if (this.activity.categories != null)
      {
        Intent choiceIntent = new Intent(CreateResumeActivity.getActivityRef(this.activity), TwoLevelChoiceActivity.class).putExtra("datas", (ArrayList)this.activity.categories).putExtra("choiceMode", 1).putExtra("choiceDatas", this.activity.chosenCategories);
        this.activity.startActivityForResult(choiceIntent, 101);
        break;
      }
      CreateResumeActivity.bindCategoryContext(this.activity, CreateResumeActivity.getLiveActivity(this.activity));
      CreateResumeActivity.dispatchCmdAnswer(this.activity, new GetCategoryCMD(this.activity.getApplicationContext()));
      break;
    case R.id.like_money_count_ct:
      // Follows the same cache-or-fetch pattern: existing salary ranges open the salary dialog,
      // and otherwise a GetSalaryRangeCMD is dispatched.
      if (CreateResumeActivity.getSalaryRanges(this.activity) != null)
      {
        CreateResumeActivity.openSalaryDialog(this.activity, "选择月薪范围", CreateResumeActivity.getSalaryRanges(this.activity));
        break;
      }
      CreateResumeActivity.showSalaryProgress(this.activity);
      CreateResumeActivity.dispatchCmdCallback(this.activity, new GetSalaryRangeCMD(CreateResumeActivity.getMainContext(this.activity)));
      break;
    // Unknown ids do nothing beyond the editingView assignment above.
    default:
      break;
    }
  }
}
