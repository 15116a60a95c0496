/*
 * Turns the gender radio buttons into the activity's filter value. Male stores 1 and female stores
 * -1 through setFilterIndustry, which nearby requests read back into request.gender.
 */
package unnamed;

import android.widget.RadioGroup;

import com.galvalio.android.R;
import com.galvalio.android.activity.CommonUserListActivity;

public class UserListGenderListener implements RadioGroup.OnCheckedChangeListener {
		final CommonUserListActivity activity;
		public UserListGenderListener(final CommonUserListActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_male:
				CommonUserListActivity.setFilterIndustry(this.activity,1);
				break;
			case R.id.rb_female:
				CommonUserListActivity.setFilterIndustry(this.activity,-1);
				break;
			// Any other id leaves the stored value unchanged.
			default:
				break;
			}
		}
	}
