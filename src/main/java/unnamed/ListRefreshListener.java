/*
 * Bridges a SwipeRefreshLayout refresh gesture to a MyListView: a list that needs no header has
 * its spinner stopped at once, otherwise the list's refresh listener, if set, gets onLoadStart.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import com.galvalio.android.component.MyListView;

public class ListRefreshListener implements OnRefreshListener{
	final MyListView listView;

	public ListRefreshListener(MyListView listView) {
		this.listView = listView;
	}

	@Override
	public void onRefresh() {
		if (!MyListView.isNeedHeader(listView)) {
			listView.setRefreshing(false);
		} else if (null != MyListView.getRefreshListener(listView)) {
			MyListView.getRefreshListener(listView).onLoadStart();
		}
	}
}
