/*
 * Callback that receives a clicked tag view together with its string tag.
 */
package unnamed;

import android.view.View;

public interface OnTagClickListener {
	void onTagClick(View view, String tag);
}
