/*
 * A dialog button listener that does nothing, so a press has no effect beyond the dialog's own
 * handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserListNoopClickListener implements DialogInterface.OnClickListener {
		final CommonUserListActivity activity;
		public UserListNoopClickListener(final CommonUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
