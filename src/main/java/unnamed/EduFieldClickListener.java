/*
 * Routes a tap on one of the education form rows to the matching input: a date picker, a free-text
 * dialog or a choice dialog. Each call passes the parameter key that the dialog's own listener
 * later fills. Before dispatching, it records the tapped row's value label on the activity. The
 * date, option and text listeners then all write into that shared label.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.AddEduActivity;
import com.galvalio.android.procotol.recruit.GetEducationCMD;

public class EduFieldClickListener implements View.OnClickListener {
	final AddEduActivity	activity;

	public EduFieldClickListener(AddEduActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each row is expected to be a LinearLayout whose second child (index 1) is the TextView
		// showing the value; a different layout would fail this cast.
		this.activity.valueText = (TextView) ((LinearLayout) v).getChildAt(1);

		int rid = v.getId();

		switch (rid) {
		case R.id.startDateCt:
			AddEduActivity.openDatePicker(this.activity, "入学时间", "stime");
			break;

		case R.id.endDateCt:
			AddEduActivity.openDatePicker(this.activity, "毕业时间", "etime");
			break;

		case R.id.schoolNameCt:
			AddEduActivity.openInputDialog(this.activity, "学校名字", "school_name", 1);
			break;

		case R.id.degreeCt:
			// The choice dialog opens only once the degree list is loaded; until then this click
			// only sends GetEducationCMD, and the user sees no dialog.
			if (this.activity.degreeList != null)
				AddEduActivity.openChoiceDialog(this.activity, "学历", "degree", this.activity.degreeList);
			else {
				AddEduActivity.setBaseContext(this.activity, AddEduActivity.getHostActivity(this.activity));
				AddEduActivity.sendRequest(this.activity, new GetEducationCMD(this.activity.getApplicationContext()));
			}
			break;

		case R.id.proCt:
			AddEduActivity.openInputDialog(this.activity, "专业", "major", 1);
			break;
		}
	}
}
