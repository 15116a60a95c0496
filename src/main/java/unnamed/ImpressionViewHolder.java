/*
 * Caches the row layout, icon and date views of one impression row; ImpressionListAdapter stores
 * it as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImpressionViewHolder {
	LinearLayout layout;
	ImageView icon;
	TextView dateText;

	ImpressionViewHolder() {}
}
