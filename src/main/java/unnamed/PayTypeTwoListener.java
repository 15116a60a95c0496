/*
 * Selects pay type 2 on the recharge screen: it stores the value in activity.payType, checks the
 * second box and unchecks the first, so only one box is checked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.galvalio.android.activity.recruit.AddMoneyActivity;

public class PayTypeTwoListener implements View.OnClickListener {
    final AddMoneyActivity activity;
    final CheckBox checkBox1;
    final CheckBox checkBox2;

    public PayTypeTwoListener(AddMoneyActivity activity, CheckBox checkBox1, CheckBox checkBox2) {
        this.activity = activity;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
    }

    @Override
    public void onClick(View v) {
        // PayTypeOneListener mirrors this with value 1 and the boxes swapped.
        activity.payType = 2;
        checkBox1.setChecked(false);
        checkBox2.setChecked(true);
    }
}
