/*
 * Sets the keyword filter from the industry spinner, where entry 0 clears it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserListSpinnerListener implements AdapterView.OnItemSelectedListener {
		final CommonUserListActivity activity;
		public UserListSpinnerListener(final CommonUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (position == 0) {
				CommonUserListActivity.setFilterKeyword(this.activity,"");
			} else {
				// The position indexes getIndustries directly, so the spinner entries must follow
				// that array's order; position 3 selects industries[3].
				CommonUserListActivity.setFilterKeyword(this.activity,CommonUserListActivity.getIndustries(this.activity)[position]);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
