/*
 * Finishes the user list activity whenever the dialog it listens to is cancelled, for example by
 * the back key.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.CommonUserListActivity;

public class CloseUserListOnCancel implements DialogInterface.OnCancelListener {
		final CommonUserListActivity activity;
		public CloseUserListOnCancel(final CommonUserListActivity activity) {
			this.activity =activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			this.activity.finish();
		}
	}
