/*
 * Resets a MyListViewTemp when a refresh or load-more ends. It clears the footer loading state and
 * points the arrow down; unless a load-more is running, it also shows the arrow, hides the header
 * progress and writes the current time. It then restores the pull tip text and the footer and
 * clears the loading-more flag. Last it closes the header: with autoLoad set and the list at its
 * first item, it starts a stepwise collapse through the list's handler, and otherwise it hides the
 * header at once.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.component.MyListViewTemp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RefreshFinishRunnable implements Runnable {
	final MyListViewTemp listView;
	final boolean autoLoad;
	final RefreshDoneListener callback;

	public RefreshFinishRunnable(MyListViewTemp listView, boolean autoLoad, RefreshDoneListener callback) {
		this.listView = listView;
		this.autoLoad = autoLoad;
		this.callback = callback;
	}
	// set back to pull-to-refresh automatically
	@Override
	public void run() {
		MyListViewTemp.setFooterLoading(listView, false);
		MyListViewTemp.setArrowDown(listView, true);
		// The loading-more flag is read here, before it is cleared further down, so the refresh
		// time is only updated when no load-more was running.
		if (!MyListViewTemp.isLoadingMore(listView)) {
			MyListViewTemp.getArrowView(listView).setVisibility(View.VISIBLE);
			MyListViewTemp.getHeaderProgress(listView).setVisibility(View.GONE);
			// The date formatter is created on first use and stored on the list for later runs.
			if (null == MyListViewTemp.getDateFormat(listView)) {
				MyListViewTemp.setDateFormat(listView, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
			}
			MyListViewTemp.getRefreshTimeView(listView).setText(MyListViewTemp.getDateFormat(listView).format(new Date()));
		}
		MyListViewTemp.getPullTipsView(listView).setText("下拉刷新");
		MyListViewTemp.resetFooter(listView);
		MyListViewTemp.setLoadingMore(listView, false);

		if(MyListViewTemp.getPullThreshold() > -60) {
			// at first position
			if(MyListViewTemp.getFirstVisibleItem(listView) == 0 && autoLoad) {
				// The refreshing check keeps a second collapse from starting while one is already
				// running.
				if(!MyListViewTemp.isRefreshingState(listView)) {
					MyListViewTemp.setRefreshing(listView, true);
					// The start offset is the threshold when negative and 0 otherwise: threshold
					// 20 starts at 0, threshold -30 at -30; the handler then steps it down to -60.
					MyListViewTemp.getHandler(listView).obtainMessage(
							0,
							MyListViewTemp.getPullThreshold()<0?MyListViewTemp.getPullThreshold():0, 0)
							.sendToTarget();
				}
			}
			else {
				// Sets a top padding of minus 60 dp in pixels, the same position the stepwise path
				// ends at.
				MyListViewTemp.getHeaderView(listView).setPadding(0, -MyListViewTemp.dpToPx(listView.getContext(), 60.0F), 0, 0);
				MyListViewTemp.setPullThreshold(-60);
				if(callback != null) {
					MyListViewTemp.getRefreshCompleteCallback(listView).onRefreshDone();
				}
			}
		}
		else {
			// With the threshold already at or below -60, only the reset is needed.
			MyListViewTemp.setPullThreshold(-60);
		}
	}
}
