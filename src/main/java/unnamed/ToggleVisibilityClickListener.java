/*
 * Flips a target view between visible and invisible on each click.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SinglePhotoExtendActivity;

public class ToggleVisibilityClickListener implements View.OnClickListener {

	final SinglePhotoExtendActivity activity;
	final View target;

	public ToggleVisibilityClickListener(SinglePhotoExtendActivity activity, View view) {
		this.activity = activity;
		this.target = view;
	}

	@Override
	public void onClick(View v) {
		if (this.target.getVisibility() == View.VISIBLE) {
			// INVISIBLE keeps the view's layout space. A view that is GONE becomes VISIBLE on the
			// next click.
			this.target.setVisibility(View.INVISIBLE);
		} else {
			this.target.setVisibility(View.VISIBLE);
		}
	}
}
