/*
 * Selects list row 2, the first row after the two header rows, so the comments start at the top of
 * the screen.
 */
package unnamed;

import com.galvalio.android.activity.ShareDetailActivity;

public class ShareDetailScrollRunnable implements Runnable {

	final ShareDetailActivity activity;
	
	public ShareDetailScrollRunnable(ShareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// `setSelection` jumps to the row without animation.
		ShareDetailActivity.getListView(activity).setSelection(2);
	}
}
