/*
 * Finishes the share list activity when the dialog it listens to is cancelled, so cancelling
 * leaves the screen itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.galvalio.android.activity.CommonShareListActivity;

public class ShareListCancelListener implements DialogInterface.OnCancelListener {
		final CommonShareListActivity activity;
		public ShareListCancelListener(final CommonShareListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.finish();
		}
	}
