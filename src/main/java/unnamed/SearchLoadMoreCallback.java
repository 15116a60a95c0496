/*
 * When the list reports that loading has ended, requests the next batch of search results for the
 * current text. It shows the progress bar in place of the search button.
 */
package unnamed;

import android.view.View;

import com.galvalio.android.activity.SearchForAllActivity;

public class SearchLoadMoreCallback implements LoadStateExtListener {
	final SearchForAllActivity activity;

	public SearchLoadMoreCallback(SearchForAllActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onLoadEnd() {
		SearchForAllActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
		SearchForAllActivity.getSearchButton(activity).setVisibility(View.INVISIBLE);

		String type = null;
		if (SearchForAllActivity.getPage(activity) == 2) {
			type = "share";
		} else if (SearchForAllActivity.getPage(activity) == 3) {
			type = "question";
		}

		// The offset is totalCount + 1, so with 20 results loaded the request starts at 21. Page 1
		// leaves the type null, meaning all content.
		SearchWendaCmd searchWendaCmd = new SearchWendaCmd(activity.getApplicationContext(), SearchForAllActivity.getSearchInput(activity).getText().toString(), type, SearchForAllActivity.getTotalCount(activity) + 1);
		activity.sendMessage(searchWendaCmd);
	}
	
}
