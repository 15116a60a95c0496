/*
 * On cancellation of its dialog, finishes the user list activity, closing that screen too.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.CommonUserListActivity;

public class UserListFinishOnCancel implements DialogInterface.OnCancelListener {
		final CommonUserListActivity activity;
		public UserListFinishOnCancel(final CommonUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.finish();
		}
	}
