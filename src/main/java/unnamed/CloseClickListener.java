/*
 * Closes the share list screen by finishing its activity when the bound view is clicked.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ShareListActivity;

public class CloseClickListener implements View.OnClickListener {
	final ShareListActivity activity;

	public CloseClickListener(ShareListActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
