/*
 * Maps the checked filter button on the published-positions screen to mode 0, 1 or 2 on the
 * activity, then refreshes the list so it reloads with that mode.
 */
package unnamed;

import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.recruit.MyPublishPositionActivity;

/***
 * 内置了一个activity引用
 */
public class MyPublishFilterListener implements RadioGroup.OnCheckedChangeListener {
  final MyPublishPositionActivity activity;

  public MyPublishFilterListener(MyPublishPositionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {

    switch (checkedId) {
      case R.id.rb_all:
        activity.mode = 0;
        break;
      case R.id.rb_publishing:
        activity.mode = 1;
        break;
      case R.id.rb_down_line:
        activity.mode = 2;
        break;
    }

    // Refresh runs on every check change; an unmatched id keeps the previous mode and still
    // reloads.
    activity.listView.refresh();
  }
}
