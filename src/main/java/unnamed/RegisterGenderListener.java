/*
 * Records the gender chosen on the registration screen through setSex: the male button stores 1
 * and the female button stores -1. Any other checked id, including -1 when the group is cleared,
 * leaves the stored value unchanged.
 */
package unnamed;

import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddRegisterInfoActivity;

/**
 * Register gender radio button click listener
 * 
 */
public class RegisterGenderListener implements RadioGroup.OnCheckedChangeListener {

    AddRegisterInfoActivity activity;

    public RegisterGenderListener(AddRegisterInfoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
        case R.id.rb_male:
            AddRegisterInfoActivity.setSex(activity, 1);
            break;
        case R.id.rb_female:
            AddRegisterInfoActivity.setSex(activity, -1);
            break;
        }

    }

}
