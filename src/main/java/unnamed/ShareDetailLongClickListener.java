/*
 * Long-pressing a text view opens the copy menu for its current text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvalio.android.activity.ShareDetailActivity;

public class ShareDetailLongClickListener implements View.OnLongClickListener {
	
	final ShareDetailActivity activity;
	
	public ShareDetailLongClickListener(ShareDetailActivity activity) {
		this.activity = activity;
	}
	
	public boolean onLongClick(View v) {
		// The cast means this listener may only be attached to `TextView`s. Returning true
		// consumes the long press, so no click follows.
		TextView tv = (TextView) v;
		ShareDetailActivity.openCopyMenu(activity, tv.getText().toString());
		return true;
	}
}
