/*
 * Paging listener for question search: when the list reaches its end, it requests the next page
 * for the last searched keyword.
 */
package unnamed;

import com.galvalio.android.activity.SearchWendaActivity;

public class SearchWendaLoadListener implements RefreshListener {

	final SearchWendaActivity activity;

	public SearchWendaLoadListener(SearchWendaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadEnd() {
		// The page is the current page plus one; a new search starts at page 0.
		this.activity.sendMessage(new QuestionSearchRequest(
				this.activity.getApplicationContext(),
				SearchWendaActivity.getLastKeyword(this.activity),
				SearchWendaActivity.getCurrentPage(this.activity) + 1));
	}
}
