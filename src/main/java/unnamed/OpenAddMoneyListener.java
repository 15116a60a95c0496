/*
 * Click handler on the money-setting screen that opens the add-money screen and waits for its
 * result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.activity.recruit.AddMoneyActivity;
import com.galvalio.android.activity.recruit.SetMoneyActivity;

public class OpenAddMoneyListener implements View.OnClickListener {
    final SetMoneyActivity activity;

    public OpenAddMoneyListener(SetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The caller's result handling must match request code 1 to recognise the return from the
        // add-money screen.
        activity.startActivityForResult(
                new Intent(SetMoneyActivity.getActivity(activity), AddMoneyActivity.class),
                1);
    }
}
