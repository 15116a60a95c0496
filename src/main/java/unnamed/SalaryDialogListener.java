/*
 * Applies a salary-range pick. The entry's screenName is shown in the current categoryView, and
 * its rangeLow and rangeUp go into params as salary_min and salary_max, so one pick always sets
 * both bounds together.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.ModifyPositionActivity;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel;

import java.util.List;

public class SalaryDialogListener implements DialogInterface.OnClickListener {
	final ModifyPositionActivity activity;
	final List salaries;

	public SalaryDialogListener(ModifyPositionActivity activity, List salaries) {
		this.activity = activity;
		this.salaries = salaries;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes salaries, so this must be the list the dialog was built from.
		activity.categoryView.setText(((SalaryRangeJsonModel.Salary) salaries.get(which)).screenName);
		ModifyPositionActivity.getParams(activity).put("salary_min", String.valueOf(((SalaryRangeJsonModel.Salary) salaries.get(which)).rangeLow));
		ModifyPositionActivity.getParams(activity).put("salary_max", String.valueOf(((SalaryRangeJsonModel.Salary) salaries.get(which)).rangeUp));
	}
}
