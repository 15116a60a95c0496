/*
 * Handles a footer click on a MyListViewTemp: when the list has a refresh listener, it sets the
 * loading-more flag, shows the footer loading state, then calls that listener's onLoadEnd;
 * otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.component.MyListViewTemp;

public class FooterClickListener implements View.OnClickListener{
	final MyListViewTemp listView;
	public FooterClickListener(MyListViewTemp listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if(null != MyListViewTemp.getRefreshListener(listView)) {
			MyListViewTemp.setLoadingMore(listView, true);
			MyListViewTemp.showFooterLoading(listView);
			MyListViewTemp.getRefreshListener(listView).onLoadEnd();
		}
	}
}
