/*
 * Stores the chosen gender on the register screen: rb_female sets -1, rb_male sets 1, and any
 * other checked id leaves the gender unchanged.
 */
package unnamed;

import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.RegisterActivity;

public class GenderCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final RegisterActivity activity;
	
	public GenderCheckedChangeListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_female:
			RegisterActivity.setGender(activity, -1);
			break;
		case R.id.rb_male:
			RegisterActivity.setGender(activity, 1);
			break;
		}
	}
}
