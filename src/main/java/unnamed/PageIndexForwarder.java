/*
 * Passes each selected index straight to the adapter's markRead.
 */
package unnamed;

class PageIndexForwarder implements IntCallback {
	final NotifyListAdapter owner;

	PageIndexForwarder(NotifyListAdapter notifyListAdapter) {
		owner = notifyListAdapter;
	}

	@Override
	public void onSelected(int index) {
		owner.markRead(index);
	}
}
