/*
 * Maps the checked filter button on the job-application record screen to a numeric status on the
 * activity, then refreshes the list so the reload uses that status.
 */
package unnamed;

import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.MyJobApplyRecordActivity;

/***
 * 内置了一个activity引用
 */
public class JobApplyFilterListener implements RadioGroup.OnCheckedChangeListener {
  final MyJobApplyRecordActivity activity;

  public JobApplyFilterListener(MyJobApplyRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.rb_all:
        activity.status = 0;
        break;
      case R.id.rb_readed:
        activity.status = 15;
        break;
      case R.id.rb_not_suitable:
        activity.status = 87;
        break;
      case R.id.rb_entryed:
        activity.status = 90;
        break;
    }

    // Refresh runs on every check change; an id outside the switch keeps the previous status and
    // still reloads.
    activity.listView.refresh();
  }
}
