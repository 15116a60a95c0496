/*
 * Handles the two buttons on ApplyParty2Activity: one opens MyActActivity, the other just closes
 * the screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvalio.android.R;
import com.galvalio.android.activity.ApplyParty2Activity;
import com.galvalio.android.activity.MyActActivity;

public class ApplyPartyClickListener implements View.OnClickListener {

    final ApplyParty2Activity activity;

    public ApplyPartyClickListener(ApplyParty2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_go_my_party:
                activity.startActivity(new Intent(activity, MyActActivity.class));
                // Finishing after starting MyActActivity keeps this screen out of the back stack;
                // view ids other than the two buttons do nothing.
                activity.finish();
                break;
            case R.id.bt_return:
                activity.finish();
                break;
        }
    }
}
