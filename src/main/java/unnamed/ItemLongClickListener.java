/*
 * Opens the delete menu for a recent-chat row on long press. It passes the row's unread count,
 * stored under a keyed tag by RecentChatAdapter, together with the row position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.galvalio.android.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageTabFragment tab;

	ItemLongClickListener(MessageTabFragment mt) {
		tab = mt;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int unreadChatCount = (Integer) view.getTag(R.string.view_tag_key);
		tab.showItemMenu(unreadChatCount, position);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
