/*
 * Click handler that asks the share detail activity to confirm a delete, passing the current bagua
 * id to confirmDelete.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.ShareDetailActivity;

public class ShareDetailRefreshClickListener implements View.OnClickListener {
	final ShareDetailActivity activity;

	public ShareDetailRefreshClickListener(ShareDetailActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {
		ShareDetailActivity.confirmDelete(activity, ShareDetailActivity.getBaguaId(activity));
	}
}
