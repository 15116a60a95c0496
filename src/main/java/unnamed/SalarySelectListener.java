/*
 * Handles a pick in the salary dialog. It calls refreshContent, then dispatches an update for
 * 'expect_salary' carrying the chosen entry's value as text, with its screenName attached to the
 * command.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.recruit.CreateResumeActivity;
import com.galvalio.android.jsonmodel.SalaryRangeJsonModel.Salary;
import com.galvalio.android.procotol.recruit.UpdateResumeBaseInfoCMD;

import java.util.List;

public class SalarySelectListener implements DialogInterface.OnClickListener {
    final CreateResumeActivity activity;
    final List<Salary> salaries;

    public SalarySelectListener(CreateResumeActivity activity, List<Salary> salaries) {
        this.activity = activity;
        this.salaries = salaries;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CreateResumeActivity.refreshContent(activity);
        // which is used as an index into salaries, so the dialog items must be in the same order;
        // which 0 picks salaries.get(0).
        UpdateResumeBaseInfoCMD baseInfoCMD = new UpdateResumeBaseInfoCMD(CreateResumeActivity.getViewContext(activity), "expect_salary", String.valueOf(this.salaries.get(which).value));
        baseInfoCMD.screenName = this.salaries.get(which).screenName;
        CreateResumeActivity.dispatchCmdSignal(activity, baseInfoCMD);
    }
}
