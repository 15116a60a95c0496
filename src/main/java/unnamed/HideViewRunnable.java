/*
 * Delayed task posted by ApplaudClickListener that sets that listener's animated view to GONE once
 * the animation has had time to play.
 */
package unnamed;

import android.view.View;

class HideViewRunnable implements Runnable {
	final ApplaudClickListener holder;
	
	HideViewRunnable(ApplaudClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.view.setVisibility(View.GONE);
	}
}
