/*
 * Handles a choice in a Salary list dialog: the tapped row's screenName is shown in the activity's
 * current value view and its value, as a string, is stored in searchParams under the key given at
 * construction, e.g. key "salary_range" with value 5 stores "5".
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.SearchJobActivity;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel;

import java.util.List;

public class SalarySelectDialogListener implements DialogInterface.OnClickListener{
    final SearchJobActivity activity;
    final List salaryList;
    final String key;

    public SalarySelectDialogListener(SearchJobActivity activity, List salaryList, String key){
        this.activity = activity;
        this.salaryList = salaryList;
        this.key = key;
    }
    @Override
    public void onClick(DialogInterface dialog, int pos) {
        // currentValueView is whichever view SearchFilterClickListener2 last pointed it at before
        // the dialog opened.
        activity.currentValueView.setText(((SalaryRangeJsonModel.Salary) salaryList.get(pos)).screenName);
        activity.searchParams.put(key, String.valueOf(((SalaryRangeJsonModel.Salary) salaryList.get(pos)).value));
    }
}
