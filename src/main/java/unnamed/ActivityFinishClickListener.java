/*
 * Click listener that closes the given activity by calling finish on it, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.BaseActivity;

public class ActivityFinishClickListener implements View.OnClickListener {

    final BaseActivity activity;

    public ActivityFinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
