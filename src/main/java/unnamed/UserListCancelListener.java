/*
 * Ends the user list activity as soon as the dialog it is attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserListCancelListener implements DialogInterface.OnCancelListener {
		final CommonUserListActivity activity;
		public UserListCancelListener(final CommonUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			this.activity.finish();
		}
	}
