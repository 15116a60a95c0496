/*
 * Routes a tap on one row of the position-details form to the editor for that field. Each row is a
 * LinearLayout whose second child is the value TextView. That view is stored in
 * activity.categoryView, so the dialog or result handler that follows writes the chosen value into
 * it. Free-text rows open an edit dialog keyed by the request parameter name. List rows reuse the
 * list already held by the activity when it is non-null, and otherwise dispatch a command to fetch
 * it first.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.activity.recruit.TwoLevelChoiceActivity;
import com.galvalio.android.procotol.recruit.GetCategoryCMD;
import com.galvalio.android.procotol.recruit.GetEducationCMD;
import com.galvalio.android.procotol.recruit.GetIndustryCMD;
import com.galvalio.android.procotol.recruit.GetProvincesCMD;
import com.galvalio.android.procotol.recruit.GetSalaryRangeCMD;

import java.util.ArrayList;

/**
 * 处理职位信息列表每项单击事件
 */
public class PositionFieldClickListener implements View.OnClickListener {
	final ModifyPositionActivity activity;

	public PositionFieldClickListener(ModifyPositionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Every view registered with this listener must be a LinearLayout whose child at index 1
		// is a TextView; categoryView is overwritten on each tap, so afterwards it refers to the
		// row just tapped.
		activity.categoryView = (TextView) ((LinearLayout) v).getChildAt(1);
		switch (v.getId()) {
		case R.id.position_name_ct:
			// 职位名称
			ModifyPositionActivity.showEditDialogFor(activity, "职位名称", "name", activity.categoryView.getText().toString(), 1);
			break;
		case R.id.job_nature_ct:
			// 工作性质
			if (activity.categories != null) {
				// Categories use a separate chooser started for result with code 101 instead of a
				// dialog; the cast to ArrayList selects the Serializable putExtra overload and
				// requires categories to actually be an ArrayList.
				activity.startActivityForResult(new Intent(ModifyPositionActivity.getHostActivityH(activity), TwoLevelChoiceActivity.class).putExtra("datas", (ArrayList) activity.categories), 101);
			} else {
				ModifyPositionActivity.startFromContextC(activity, ModifyPositionActivity.getHostActivityI(activity));
				ModifyPositionActivity.dispatchCommandResultE(activity, new GetCategoryCMD(activity.getApplicationContext()));
			}
			break;
		case R.id.company_ct:
			// 用人公司
			ModifyPositionActivity.showEditDialogFor(activity, "用人公司", "company_name", activity.categoryView.getText().toString(), 1);
			break;
		case R.id.money_range_ct:
			// 月薪范围
			if (ModifyPositionActivity.getSalaryRanges(activity) != null) {
				ModifyPositionActivity.showSalaryDialogFor(activity, "选择月薪范围", ModifyPositionActivity.getSalaryRanges(activity));
			} else {
				ModifyPositionActivity.showLoadingIndicator(activity);
				ModifyPositionActivity.dispatchCommandResultG(activity, new GetSalaryRangeCMD(ModifyPositionActivity.getAppContext(activity)));
			}
			break;
		case R.id.city_ct:
			// 城市
			if (activity.provinces != null) {
				// Level 1 opens the top-level region list; ProvinceDialogListener decides from the
				// pick whether a level-2 city list follows.
				ModifyPositionActivity.showRegionDialogFor(activity, 1, activity.provinces);
			} else {
				ModifyPositionActivity.startFromContextB(activity, ModifyPositionActivity.getHostActivityG(activity));
				ModifyPositionActivity.dispatchCommandResultD(activity, new GetProvincesCMD(activity.getApplicationContext()));
			}
			break;
		case R.id.work_experience_ct:
			// 工作经验年限
			ModifyPositionActivity.showEditDialogFor(activity, "工作经验年限", "require_experience", activity.categoryView.getText().toString(), 2);
			break;
		case R.id.education_ct:
			// 学历
			if (activity.educations != null) {
				ModifyPositionActivity.showOptionDialogFor(activity, "学历", "require_degree", activity.educations);
			} else {
				ModifyPositionActivity.startFromContextE(activity, ModifyPositionActivity.getHostActivityO(activity));
				ModifyPositionActivity.dispatchCommandResultH(activity, new GetEducationCMD(activity.getApplicationContext()));
			}
			break;
		case R.id.industry_ct:
			// 面向行业
			if (activity.industries != null) {
				// Education and industry share showOptionDialogFor and differ only in title,
				// parameter key and list.
				ModifyPositionActivity.showOptionDialogFor(activity, "面向行业", "industry", activity.industries);
			} else {
				ModifyPositionActivity.startFromContextD(activity, ModifyPositionActivity.getHostActivityJ(activity));
				ModifyPositionActivity.dispatchCommandResultF(activity, new GetIndustryCMD(ModifyPositionActivity.getHostActivityK(activity)));
			}
			break;
		}
	}
}
