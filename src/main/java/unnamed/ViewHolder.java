/*
 * Holds one popup row's child views, so PopupMenuAdapter looks them up only once per inflated row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    LinearLayout itemLayout;
    TextView nameText;
    ImageView checkIcon;
    TextView countText;
}
