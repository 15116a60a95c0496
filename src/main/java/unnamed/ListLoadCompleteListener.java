/*
 * Once an adapter's data is loaded, adds the list footer when it has at least 10 rows and removes
 * it otherwise: 10 rows add it, 9 remove it.
 */
package unnamed;

import com.galvalio.android.component.MyListViewTemp;

public class ListLoadCompleteListener implements OnDataLoadedListener {
	final MyListViewTemp listView;

	public ListLoadCompleteListener(MyListViewTemp listView) {
		this.listView = listView;
	}
	@Override
	public void onDataLoaded(BaseListAdapter adapter) {
		if (adapter.getCount() >= 10) {
			MyListViewTemp.addFooter(listView);
		} else {
			listView.removeFooter();
		}
	}
}
