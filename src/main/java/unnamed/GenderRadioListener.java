/*
 * Stores the gender filter from the radio group on the activity: rb_male stores 1, rb_female
 * stores -1, and any other checked id leaves the stored value unchanged.
 */
package unnamed;

import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.AddFriendActivity;

/**
 * listener to modify filter option -- gender.
 *
 */
public class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final AddFriendActivity activity;
	
	public GenderRadioListener(AddFriendActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		 switch(checkedId) {
		 	case R.id.rb_male:
		 		AddFriendActivity.setGender(activity, 1);
		 		break;
		 	case R.id.rb_female:
		 		AddFriendActivity.setGender(activity, -1);
		 		break;
		 }
	}

}
