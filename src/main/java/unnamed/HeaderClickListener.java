/*
 * Wraps an item-click listener for a MyListViewTemp so that clicks on header rows never reach it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.component.MyListViewTemp;

public class HeaderClickListener implements AdapterView.OnItemClickListener {
	final MyListViewTemp listView;
	private AdapterView.OnItemClickListener listener;

	public HeaderClickListener(final MyListViewTemp myListView, AdapterView.OnItemClickListener listener) {
		this.listView = myListView;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Header rows hold positions 0 to headerCount-1, so with 2 headers a click at position 1
		// is dropped and position 2 is the first one forwarded, with the position passed on
		// unchanged.
		if (listView.getHeaderViewsCount() <= position) {
			listener.onItemClick(parent, view, position, id);
		}
	}
}
