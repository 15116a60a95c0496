/*
 * Maps the rb_male and rb_female radio buttons to 1 and -1 and stores them through
 * setIndustryIndex; LocationCallback and UserListLoadCallback later copy that value into a
 * request's gender field.
 */
package unnamed;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.galvalio.android.R;
import com.galvalio.android.activity.ListUserInfoActivity;

public class GenderRadioListener2 implements OnCheckedChangeListener {

	final ListUserInfoActivity activity;
	
	public GenderRadioListener2(ListUserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, including -1 when the group is cleared, leaves the stored value unchanged.
		switch(checkedId) {
		case R.id.rb_male:
			activity.setIndustryIndex(this.activity, 1);
			break;
		case R.id.rb_female:
			activity.setIndustryIndex(this.activity, -1);
			break;
		}
	}

}
