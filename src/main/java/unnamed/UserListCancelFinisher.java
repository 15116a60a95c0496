/*
 * Cancelling the dialog this listens to also finishes the user list activity rather than leaving
 * it open.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserListCancelFinisher implements DialogInterface.OnCancelListener {
		final CommonUserListActivity activity;
		public UserListCancelFinisher(final CommonUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.finish();
		}
	}
