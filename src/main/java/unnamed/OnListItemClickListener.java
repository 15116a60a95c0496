/*
 * Named subtype of AdapterView.OnItemClickListener that adds no methods.
 */
package unnamed;

import android.widget.AdapterView;

public interface OnListItemClickListener extends AdapterView.OnItemClickListener {

}
