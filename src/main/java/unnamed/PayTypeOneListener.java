/*
 * Selects pay type 1 on the recharge screen: it stores the value in activity.payType, checks the
 * first box and unchecks the second, so only one box is checked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.galvalio.android.activity.recruit.AddMoneyActivity;

public class PayTypeOneListener implements View.OnClickListener {
    final AddMoneyActivity activity;
    final CheckBox checkBox1;
    final CheckBox checkBox2;

    public PayTypeOneListener(AddMoneyActivity activity, CheckBox checkBox1, CheckBox checkBox2) {
        this.activity = activity;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
    }

    @Override
    public void onClick(View v) {
        // PayTypeTwoListener mirrors this with value 2 and the boxes swapped.
        activity.payType = 1;
        checkBox1.setChecked(true);
        checkBox2.setChecked(false);
    }
}
