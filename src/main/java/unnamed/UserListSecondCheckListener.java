/*
 * Mirrors a second check box into the activity's "just alone" filter, which nearby user requests
 * copy into singleOnly.
 */
package unnamed;

import android.widget.CompoundButton;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserListSecondCheckListener implements
		CompoundButton.OnCheckedChangeListener {
		final CommonUserListActivity activity;
		public UserListSecondCheckListener(final CommonUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			CommonUserListActivity.setFilterJustAlone(this.activity,isChecked);
		}
	}
