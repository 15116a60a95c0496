/*
 * Mirrors a check box into the activity's "just attention" filter, which nearby user requests copy
 * into followOnly.
 */
package unnamed;

import android.widget.CompoundButton;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserListFirstCheckListener implements
		CompoundButton.OnCheckedChangeListener {
		final CommonUserListActivity activity;
		public UserListFirstCheckListener(final CommonUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			CommonUserListActivity.setFilterJustAttention(this.activity, isChecked);
		}
	}
