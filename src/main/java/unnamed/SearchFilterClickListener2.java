/*
 * Opens the picker for one filter row on the job search screen. It first points
 * activity.currentValueView at the row's second child, where the later choice is written, then
 * switches on the row id: salary, experience, city, education, industry and category each use
 * their list if already loaded, or else show a loading state and send the command that fetches it.
 * Category opens TwoLevelChoiceActivity for a result instead of a dialog. When data is missing
 * this listener only starts the fetch and opens no picker.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.SearchJobActivity;
import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;
import com.galvalio.android.procotol.recruit.GetCategoryCMD;
import com.galvalio.android.procotol.recruit.GetEducationCMD;
import com.galvalio.android.procotol.recruit.GetExperienceRangeCMD;
import com.galvalio.android.procotol.recruit.GetIndustryCMD;
import com.galvalio.android.procotol.recruit.GetProvincesCMD;
import com.galvalio.android.procotol.recruit.GetSalaryRangeCMD;

import java.util.ArrayList;

public class SearchFilterClickListener2 implements View.OnClickListener{
    final SearchJobActivity activity;

    public SearchFilterClickListener2(SearchJobActivity activity){
        this.activity = activity;

    }


    @Override
    public void onClick(View v) {
        // The clicked view must be a LinearLayout with at least two children; another view type
        // breaks the cast, and fewer children leave currentValueView null.
        activity.currentValueView = (TextView)((LinearLayout) v).getChildAt(1);

        switch (v.getId()) {
            case R.id.money_range_ct:
                // A null list means not loaded yet; a loaded but empty list still opens the
                // dialog.
                if(SearchJobActivity.getSalaryList(activity) !=null){
                    SearchJobActivity.showSelectDialog(activity, "选择月薪范围", "salary_range", SearchJobActivity.getSalaryList(activity));
                }else{
                    SearchJobActivity.showSalaryLoading(activity);
                    SearchJobActivity.sendSalaryCommand(activity, new GetSalaryRangeCMD(SearchJobActivity.getSalaryContext(activity)));
                }
                break;

            case R.id.work_experience_ct:
                if(SearchJobActivity.getExperienceList(activity) !=null){
                    SearchJobActivity.showSelectDialog(activity, "选择经验范围", "experience", SearchJobActivity.getExperienceList(activity));
                }else{
                    SearchJobActivity.showExperienceLoading(activity);
                    SearchJobActivity.sendExperienceCommand(activity, new GetExperienceRangeCMD(SearchJobActivity.getExperienceContext(activity)));
                }
                break;

            case R.id.work_city_ct:
                if(activity.provinceList !=null)
                {
                    // Passes mode 1 with provinceList, the same mode number CityClickListener uses
                    // for province rows.
                    SearchJobActivity.showAreaDialog(activity, 1, activity.provinceList);
                }else{
                    SearchJobActivity.showProvinceLoading(activity);
                    SearchJobActivity.sendProvincesCommand(activity, new GetProvincesCMD(SearchJobActivity.getProvincesContext(activity)));
                }
                break;

            case R.id.xueli_require_ct:
                if(activity.educationList !=null){
                    // Education and industry go through showOptionDialog rather than
                    // showSelectDialog, with keys "degree" and "industry".
                    SearchJobActivity.showOptionDialog(activity, "学历", "degree", activity.educationList);
                }else{
                    SearchJobActivity.showEducationLoading(activity, SearchJobActivity.getEducationLoadingContext(activity));
                    // The education and category commands take the application context directly,
                    // while the other commands get a context from the activity.
                    SearchJobActivity.sendEducationCommand(activity, new GetEducationCMD(activity.getApplicationContext()));
                }
                break;

            case R.id.industry:
                if(activity.industryList !=null){
                    SearchJobActivity.showOptionDialog(activity, "面向行业", "industry", activity.industryList);
                }else{
                    SearchJobActivity.showIndustryLoading(activity, SearchJobActivity.getIndustryLoadingContext(activity));
                    SearchJobActivity.sendIndustryCommand(activity, new GetIndustryCMD(SearchJobActivity.getIndustryContext(activity)));
                }
                break;

            case R.id.request:{
                if(activity.categoryList !=null){
                    // The cast requires categoryList to be an ArrayList so it can travel as a
                    // Serializable extra; any other List type throws ClassCastException. The
                    // result comes back with request code 101.
                    activity.startActivityForResult(new Intent(SearchJobActivity.getTwoLevelContext(activity), TwoLevelChoiceActivity.class)
                            .putExtra("datas", (ArrayList) activity.categoryList), 101);
                }else{
                    SearchJobActivity.showCategoryLoading(activity, SearchJobActivity.getCategoryLoadingContext(activity));
                    SearchJobActivity.sendCategoryCommand(activity, new GetCategoryCMD(activity.getApplicationContext()));
                }
                break;
            }
        }
    }
}
